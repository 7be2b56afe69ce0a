/*
 * Orders ad code configs by sortPrice, highest first, when passed to a sort.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdCodeConfig

internal class NonHeadBidSortComparator : Comparator<AdCodeConfig> {
    override fun compare(o1: AdCodeConfig, o2: AdCodeConfig): Int {
        // Returning -1 for the higher price puts it earlier, giving descending order.
        if (o1.sortPrice > o2.sortPrice) {
            return -1
        } else if (o1.sortPrice < o2.sortPrice) {
            return 1
        }
        return 0
    }
}
