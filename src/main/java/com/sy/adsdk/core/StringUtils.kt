/*
 * Null-tolerant substring test: null text contains nothing.
 */
package com.sy.adsdk.core

object StringUtils {
    fun contains(text: String?, part: String): Boolean = text != null && text.contains(part)
}
