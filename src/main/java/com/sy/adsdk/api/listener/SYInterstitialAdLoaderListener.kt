/*
 * Result of an interstitial load: the loaded ad, or an AdError describing the failure.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYInterstitialAd

interface SYInterstitialAdLoaderListener {
    fun onInterstitialLoadSuccess(ad: SYInterstitialAd)
    fun onInterstitialLoadFail(error: AdError)
}
