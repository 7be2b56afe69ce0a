package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.internal.AdLoadParamsExt
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerFeedExpressAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener
import com.sy.adsdk.api.internal.listener.SYInnerSplashAdLoaderListener
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback

/**
 * The ADX side of the SDK: its init state and one load call per format, each sending one request
 * to the ad exchange and turning the parsed ads into that format's ad object.
 */
object AdxState {
    @Volatile
    var initialized = false
    @Volatile
    var config: SYAdInitConfig? = null
    /** Set by AdxInitTask: opens an ad's deeplink or app for the plugin. */
    var clickHandler: ClickHandler? = null

    @JvmStatic
    fun get(): AdxState = this

    /** The ad exchange's address (the SDK server; the "sy.server" setting redirects it). */
    fun adUrl(): String = AdJsonEncoder.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==") + "/adx/v1/ads"

    fun loadSplashAd(ext: AdLoadParamsExt, listener: SYInnerSplashAdLoaderListener) {
        val loader = SplashLoader(ext)
        loader.load(InnerSplashLoadCallback(loader, listener))
    }

    fun loadRewardAd(ext: AdLoadParamsExt, listener: SYInnerRewardVideoAdLoaderListener) {
        val request = RewardVideoLoadRequest(ext)
        request.load(InnerRewardLoadCallback(request, listener))
    }

    fun loadBannerAd(ext: AdLoadParamsExt, listener: SYInnerBannerAdLoaderListener) {
        val request = BannerLoadRequest(ext)
        request.load(InnerBannerLoadCallback(request, listener))
    }

    fun loadFeedExpressAd(ext: AdLoadParamsExt, listener: SYInnerFeedExpressAdLoaderListener) {
        load(ext, { listener.onFeedLoadFail(it) }) { ads ->
            listener.onFeedLoadSuccess(ads.map<AdxAd, SYFeedExpressAd> { FeedExpressAdImpl(it) }.toMutableList())
        }
    }

    fun loadInterstitialAd(ext: AdLoadParamsExt, callback: AdnAdLoaderCallback) {
        load(ext, callback::onLoadFail) { ads -> callback.onLoadSuccess(listOf(InterstitialAdData(ads[0]))) }
    }

    fun loadNativeAd(ext: AdLoadParamsExt, callback: AdnAdLoaderCallback) {
        load(ext, callback::onLoadFail) { ads -> callback.onLoadSuccess(ads.map<AdxAd, ClientBiddingAd> { NativeAdData(it) }) }
    }

    /** One request; no ads is ERROR_REQUEST_AD_EMPTY, a throw while wrapping ERROR_REQUEST_UNKNOWN. */
    private fun load(ext: AdLoadParamsExt, fail: (AdError) -> Unit, success: (List<AdxAd>) -> Unit) {
        AdLoadRequest(ext).load(object : AdResponseCallback {
            override fun onResponse(ads: List<AdxAd>) {
                try {
                    if (ads.isEmpty()) fail(AdError(AdError.ERROR_REQUEST_AD_EMPTY)) else success(ads)
                } catch (e: Throwable) {
                    Logger2.log(e)
                    fail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
                }
            }

            override fun onError(error: AdError) = fail(error)
        })
    }
}
