package com.sy.adsdk.api.internal.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYSplashAd

/** Inner result of the ADX load for this format, before the mediation callback. */
interface SYInnerSplashAdLoaderListener {
    fun onSplashLoadSuccess(ad: SYSplashAd)
    fun onSplashLoadFail(error: AdError)
}
