/*
 * Each loader overrides loadAd: it builds an AdLoadParamsExt with loadParamsExt and then calls the
 * AdxState method for its format. The splash, reward and banner loaders turn their format's
 * listener into the AdnAdLoaderCallback by putting the single ad into a one-element list. The
 * interstitial and native loaders hand the callback straight to AdxState, which calls it itself.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.internal.AdLoadParamsExt
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback
import com.sy.adsdk.api.mediation.AdnBaseAdLoader

// The ADX loaders of SYMediationAdxAdapter.generateAdLoader, one per format besides the feed
// (MediationAdxFeedLoader): each hands its ad code to AdxState's load call for that format.

internal fun AdnBaseAdLoader.loadParamsExt(loadParams: SYAdLoadParams) = AdLoadParamsExt().apply {
    params = loadParams
    adConfig = adCodeConfig
    // The label is needed because inside apply a bare requestId would be the property of the
    // object being built; the label makes it read the loader's own id.
    requestId = this@loadParamsExt.requestId
}

class SplashAdLoader(adCodeConfig: AdCodeConfig) : AdLoaderBase(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        AdxState.get().loadSplashAd(loadParamsExt(loadParams), object : SYInnerSplashAdLoaderListener {
            // A failure passes its AdError on unchanged.
            override fun onSplashLoadSuccess(ad: SYSplashAd) = callback.onLoadSuccess(listOf(ad))
            override fun onSplashLoadFail(error: AdError) = callback.onLoadFail(error)
        })
    }
}

class RewardedAdLoader(adCodeConfig: AdCodeConfig) : AdLoaderBase(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        AdxState.get().loadRewardAd(loadParamsExt(loadParams), object : SYInnerRewardVideoAdLoaderListener {
            override fun onRewardLoadSuccess(ad: SYRewardVideoAd) = callback.onLoadSuccess(listOf(ad))
            override fun onRewardLoadFail(error: AdError) = callback.onLoadFail(error)
        })
    }
}

/** Loads the express-rendered banner. */
class NativeExpressAdLoader(adCodeConfig: AdCodeConfig) : AdLoaderBase(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        AdxState.get().loadBannerAd(loadParamsExt(loadParams), object : SYInnerBannerAdLoaderListener {
            override fun onBannerLoadSuccess(ad: SYBannerAd) = callback.onLoadSuccess(listOf(ad))
            override fun onBannerLoadFail(error: AdError) = callback.onLoadFail(error)
        })
    }
}

class InterstitialAdLoader(adCodeConfig: AdCodeConfig) : AdCodeAdLoader(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        // AdxState wraps only the first parsed ad into InterstitialAdData.
        AdxState.get().loadInterstitialAd(loadParamsExt(loadParams), callback)
    }
}

class NativeAdLoader(adCodeConfig: AdCodeConfig) : AdCodeAdLoader(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        // AdxState turns every parsed ad into a NativeAdData, so one request can yield several
        // ads.
        AdxState.get().loadNativeAd(loadParamsExt(loadParams), callback)
    }
}
