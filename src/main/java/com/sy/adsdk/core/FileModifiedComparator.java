/*
 * Orders File objects by lastModified, newest first, by passing the second argument's time before
 * the first's. Elements that are not File throw ClassCastException.
 */
package com.sy.adsdk.core;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator<T> implements Comparator<T> {

    // Newest files first
    @Override
    public final int compare(T o1, T o2) {
        return LongCompareUtil.Comparisons.compareValues(((File) o2).lastModified(), ((File) o1).lastModified());
    }
}
