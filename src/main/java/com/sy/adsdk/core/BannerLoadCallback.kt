/*
 * Two callbacks turn load results into banner listener calls. BannerLoadCallback logs the slot id
 * and elapsed time when debug logging is on, then passes success or failure to an optional public
 * listener. InnerBannerLoadCallback receives raw ad responses, wraps the first ad together with
 * its request's config, and reports either success or a failure code to a required inner listener.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener

/**
 * startTime is the moment the load began, so the logged cost is the milliseconds since then. For
 * example, a start at 1000 and a finish at 1350 logs cost=350.
 */
class BannerLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYBannerAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // The ad must be a SYBannerAd, or this cast throws ClassCastException. With a null
        // listener, nothing is reported.
        listener?.onBannerLoadSuccess(ad as SYBannerAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onBannerLoadFail(error)
    }
}

class InnerBannerLoadCallback(
    @JvmField val loader: BannerLoadRequest,
    @JvmField val listener: SYInnerBannerAdLoaderListener
) : AdResponseCallback {
    override fun onResponse(response: List<AdxAd>) {
        // An exception thrown while wrapping the ad or during the success call is caught below,
        // logged, and reported as ERROR_REQUEST_UNKNOWN rather than escaping.
        try {
            if(response.isEmpty()) {
                listener.onBannerLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
            } else {
                // Only the first ad is used; any extra ones are ignored.
                val banner = BannerAdWrapper(response[0])
                // The config comes from the same request that produced this response.
                banner.config = loader.request.adConfig
                listener.onBannerLoadSuccess(banner)
            }
        }catch (e: Throwable) {
            Logger2.logger.exception(e)
            listener.onBannerLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Request errors pass to the listener unchanged.
     */
    override fun onError(error: AdError) {
        listener.onBannerLoadFail(error)
    }
}
