/*
 * Reports a feed-express ad load to an optional public listener. When debug logging is on, each
 * outcome is first logged with its slot id and the milliseconds since startTime. Success is then
 * delivered as a one-element list, and failure passes the error unchanged.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.listener.SYFeedExpressAdLoaderListener

class FeedLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYFeedExpressAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // The single ad is wrapped in a list and cast to MutableList<SYFeedExpressAd> without any
        // check of its element type.
        @Suppress("UNCHECKED_CAST")
        listener?.onFeedLoadSuccess(listOf(ad) as MutableList<SYFeedExpressAd>)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onFeedLoadFail(error)
    }
}
