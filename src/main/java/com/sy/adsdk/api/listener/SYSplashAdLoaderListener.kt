/*
 * Result of a splash load: the loaded ad, or an AdError.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYSplashAd

interface SYSplashAdLoaderListener {
    fun onSplashLoadSuccess(ad: SYSplashAd)
    fun onSplashLoadFail(error: AdError)
}
