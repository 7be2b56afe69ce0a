package com.sy.adsdk.api.internal.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYBannerAd

/** Inner result of the ADX load for this format, before the mediation callback. */
interface SYInnerBannerAdLoaderListener {
    fun onBannerLoadSuccess(ad: SYBannerAd)
    fun onBannerLoadFail(error: AdError)
}
