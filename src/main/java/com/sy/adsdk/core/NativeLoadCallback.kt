/*
 * Reports a native ad load to an optional public listener. When debug logging is on, each outcome
 * is first logged with its slot id and elapsed milliseconds. Success is delivered as a one-element
 * list of the ad cast to SYNativeAd, and failure as the error unchanged.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYNativeAd
import com.sy.adsdk.api.listener.SYNativeAdLoaderListener

class NativeLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYNativeAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // The cast happens before the list is built, so a non-native ad throws ClassCastException
        // here.
        listener?.onNativeLoadSuccess(listOf(ad as SYNativeAd))
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onNativeLoadFail(error)
    }
}
