/*
 * Loads an ad of each format for the slot named in SYAdLoadParams and reports the result to that
 * format's listener.
 */
package com.sy.adsdk.api.internal

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener
import com.sy.adsdk.api.listener.SYFeedExpressAdLoaderListener
import com.sy.adsdk.api.listener.SYInterstitialAdLoaderListener
import com.sy.adsdk.api.listener.SYNativeAdLoaderListener
import com.sy.adsdk.api.listener.SYRewardVideoAdLoaderListener
import com.sy.adsdk.api.listener.SYSplashAdLoaderListener

/** Loads an ad of each format for a slot. */
interface SYAdManager {
    /**
     * Every listener is nullable, so a caller can start a load without receiving its result.
     */
    fun loadSplashAd(params: SYAdLoadParams, listener: SYSplashAdLoaderListener?)
    /**
     * Feed and native loads report a list of ads; the other formats each report one ad.
     */
    fun loadFeedExpressAd(params: SYAdLoadParams, listener: SYFeedExpressAdLoaderListener?)
    fun loadRewardAd(params: SYAdLoadParams, listener: SYRewardVideoAdLoaderListener?)
    fun loadInterstitialAd(params: SYAdLoadParams, listener: SYInterstitialAdLoaderListener?)
    fun loadNativeAd(params: SYAdLoadParams, listener: SYNativeAdLoaderListener?)
    fun loadBannerAd(params: SYAdLoadParams, listener: SYBannerAdLoaderListener?)
}
