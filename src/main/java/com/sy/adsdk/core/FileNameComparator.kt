/*
 * Sorts files by name in descending order, so "b.log" comes before "a.log".
 */
package com.sy.adsdk.core

import java.io.File

internal class FileNameComparator : Comparator<File> {
    override fun compare(lhs: File, rhs: File): Int {
        return compareValues(rhs.name, lhs.name)
    }
}
