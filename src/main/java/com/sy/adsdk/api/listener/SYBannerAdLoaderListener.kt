/*
 * Result of a banner load: the loaded ad, or an AdError.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYBannerAd

interface SYBannerAdLoaderListener {
    fun onBannerLoadSuccess(ad: SYBannerAd)
    fun onBannerLoadFail(error: AdError)
}
