/*
 * Adapts the internal feed-express listener to the mediation AdnAdLoaderCallback. Failures pass
 * straight through, while a success is re-typed and forwarded.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback

class FeedExpressLoadCallbackAdapter(private val callback: AdnAdLoaderCallback) : SYInnerFeedExpressAdLoaderListener {
    override fun onFeedLoadFail(error: AdError) {
        callback.onLoadFail(error)
    }

    override fun onFeedLoadSuccess(ads: MutableList<SYFeedExpressAd>) {
        try {
            // A copy is needed because Kotlin's MutableList is invariant: a
            // MutableList<SYFeedExpressAd> cannot be passed where a MutableList<ClientBiddingAd>
            // is expected.
            val list = mutableListOf<ClientBiddingAd>()
            list.addAll(ads)
            callback.apply {
                onLoadSuccess(list)
            }
        } catch (e: Throwable) {
            Logger2.log(e)
            callback.onLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }
}
