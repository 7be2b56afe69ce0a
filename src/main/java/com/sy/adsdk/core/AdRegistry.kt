package com.sy.adsdk.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Int-keyed store of ads and their result callbacks, so a screen started by an intent can find the
 * ad by the key in its extras.
 */
object AdRegistry {
    private val lastKey = AtomicInteger()
    /** The store and its callbacks under the names the ad screens look them up by. */
    val adCache: AdRegistry get() = this
    val adManager: AdRegistry get() = this
    val adBids get() = callbacks
    val ads = ConcurrentHashMap<Int, Any>()
    val callbacks = ConcurrentHashMap<Int, BidCallback>()

    fun newKey(): Int = lastKey.incrementAndGet()

    fun register(callback: BidCallback): Int = newKey().also { callbacks[it] = callback }

    fun store(key: Int, ad: Any) {
        ads[key] = ad
    }

    /** The ad stored under key, taken out of the store when remove is true. */
    fun obtain(key: Int, remove: Boolean): AdxAd? =
        (if (remove) ads.remove(key) else ads[key]) as? AdxAd

    fun getAd(key: Int, remove: Boolean): AdxAd? = obtain(key, remove)
}
