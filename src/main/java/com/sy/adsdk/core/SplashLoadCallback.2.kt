package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener

class SplashLoadCallback(private val loader: SplashLoader, private val listener: SYInnerSplashAdLoaderListener) : AdLoadCallback {
    override fun onResponse(ads: List<AdController?>) {
        try {
            if (ads.isEmpty()) {
                listener.onSplashLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
                return
            }

            val ad = ads[0]
            val adConfig = AdConfig(ad)
            val appContextProvider = AppContextProvider
            ImageLoader.preload(appContextProvider.context, ad!!.materialUrl(), 0, null)
            adConfig.bindConfig(loader.delegate.adConfig)

            val context = appContextProvider.context
            if (context != null) {
                EventLoopHub.TaskScheduler.post(SplashTask(adConfig, context))
            }
            listener.onSplashLoadSuccess(adConfig)
        } catch (e: Throwable) {
            Logger2.log(e)
            listener.onSplashLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))

        }
    }

    override fun onError(error: AdError) {
        listener.onSplashLoadFail(error)
    }
}
