package com.sy.adsdk.core

/** Long comparison in the form FileModifiedComparator calls it. */
object LongCompareUtil {
    object Comparisons {
        @JvmStatic
        fun compareValues(a: Long, b: Long): Int = a.compareTo(b)
    }
}
