/*
 * Reports splash ad loads. SplashLoadCallback logs the slot id and elapsed time, then forwards
 * either the ad cast to SYSplashAd or the error to an optional public listener.
 * InnerSplashLoadCallback turns raw responses into a SplashAd in a fixed order: it takes the first
 * ad, requests a preload of its material image, and binds the loader's config. It then posts a
 * SplashTask when an app context exists, and finally reports success to a required inner listener.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.api.listener.SYSplashAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener

class SplashLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYSplashAdLoaderListener?
) : AdLoadCallback {

    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onSplashLoadSuccess(ad as SYSplashAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onSplashLoadFail(error)
    }

}

class InnerSplashLoadCallback(private val loader: SplashLoader, private val listener: SYInnerSplashAdLoaderListener) : AdResponseCallback {
    override fun onResponse(ads: List<AdxAd?>) {
        try {
            // An empty list is reported as ERROR_REQUEST_AD_EMPTY; only the first entry is ever
            // used.
            if (ads.isEmpty()) {
                listener.onSplashLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
                return
            }

            // The list may hold nulls. SplashAd is built before the null check, and a null first
            // entry makes ad!! below throw NullPointerException, which the catch reports as
            // ERROR_REQUEST_UNKNOWN.
            val ad = ads[0]
            val splashAd = SplashAd(ad)
            // The image preload is requested before success is reported.
            ImageLoader.preload(AppContextProvider.context, ad!!.materialUrl(), 0, null)
            splashAd.bindConfig(loader.delegate.adConfig)

            val context = AppContextProvider.context
            // Without an app context the SplashTask is skipped, but success is still reported.
            if (context != null) {
                EventLoopHub.TaskScheduler.post(SplashTask(splashAd, context))
            }
            listener.onSplashLoadSuccess(splashAd)
        } catch (e: Throwable) {
            Logger2.log(e)
            listener.onSplashLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))

        }
    }

    /**
     * Request errors pass to the listener unchanged.
     */
    override fun onError(error: AdError) {
        listener.onSplashLoadFail(error)
    }
}
