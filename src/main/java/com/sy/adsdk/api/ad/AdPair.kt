package com.sy.adsdk.api.ad

/** A pair of values; Java reads them with getFirst()/getSecond(). */
data class AdPair<A, B>(val first: A, val second: B)
