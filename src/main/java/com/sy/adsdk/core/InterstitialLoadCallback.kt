/*
 * Reports an interstitial ad load to an optional public listener. When debug logging is on, each
 * outcome is first logged with its slot id and the milliseconds since startTime. The listener then
 * receives the ad cast to SYInterstitialAd, or the error unchanged.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.api.listener.SYInterstitialAdLoaderListener

class InterstitialLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYInterstitialAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // An ad that is not a SYInterstitialAd makes this cast throw ClassCastException.
        listener?.onInterstitialLoadSuccess(ad as SYInterstitialAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onInterstitialLoadFail(error)
    }
}
