package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener

/**
 * Forwards the loader's result to the banner listener. The logged cost is elapsed ms since the
 * load call, e.g. start 1000, success 1350 gives cost=350.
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
        // Throws ClassCastException if the ad is not a SYBannerAd.
        listener?.onBannerLoadSuccess(ad as SYBannerAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onBannerLoadFail(error)
    }
}
