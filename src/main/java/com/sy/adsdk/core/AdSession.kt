package com.sy.adsdk.core

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.ViewGroup
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialActivity
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialLandscapeActivity
import com.sy.adsdk.adx.ad.reward.AdxRewardVideoActivity
import com.sy.adsdk.api.ad.SYAdCallable
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.api.ad.SYNativeAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.api.internal.AdCodeConfig

/**
 * Base of every ad object the SDK hands out: holds the parsed ad (adBean, also called controller)
 * and takes what an aggregator reports about it (SYAdCallable) into the ad's event params.
 */
open class AdSession(@JvmField val adBean: AdxAd) : SYAdCallable {
    val controller: AdxAd get() = adBean
    val isValid: Boolean get() = !adBean.destroyed

    open fun destroy() {
        adBean.destroyed = true
    }

    override fun onMediaReceiveAd(params: MutableMap<String, Any?>) {
        adBean.calledMedia = true
        adBean.mediaParams.putAll(params)
    }

    override fun onMediaLoadAd(params: Map<String, Any?>?) {
        params?.let { adBean.mediaParams.putAll(it) }
    }

    override fun onMediaReceiveAdShow(params: Map<String, Any?>?) {
        params?.let { adBean.mediaParams.putAll(it) }
    }

    override fun onMediaReceiveAdClick(params: Map<String, Any?>?) {
        params?.let { adBean.mediaParams.putAll(it) }
    }

    /** Hands this ad to [screen] by a registry key in the extra "get_data_key". */
    protected fun startScreen(activity: Activity, screen: Class<*>) {
        val key = AdRegistry.newKey()
        AdRegistry.store(key, this)
        activity.startActivity(Intent(activity, screen).putExtra("get_data_key", key))
    }
}

/**
 * The splash ad: the parsed ad, its ad code and how its image is fitted (displayMode). Shown in a
 * container through the SplashView SplashTask prepared; its show, click and close reach the listener.
 */
class SplashAd(ad: AdxAd?) : AdSession(ad!!), SYSplashAd {
    @JvmField var displayMode: Int = 0
    var adCodeConfig: AdCodeConfig? = null
    override var interactionListener: SYSplashAd.SplashAdInteractionListener? = null

    override fun showSplashAd(container: ViewGroup) {
        val view = SplashView.of(this, container.context)
        view.onShowCallback = { interactionListener?.onSplashAdShow(this) }
        view.onClickCallback = { interactionListener?.onSplashAdClick(this) }
        view.onCloseCallback = { interactionListener?.onSplashAdClose(this) }
        view.showIn(container)
    }

    fun bindConfig(config: AdCodeConfig?) {
        adCodeConfig = config
        adBean.adCodeConfig = config ?: adBean.adCodeConfig
    }
}

/** The banner ad: shown in a container as an ImageLeftTextBannerView; show, click and close reach the listener. */
class BannerAdWrapper(ad: AdxAd) : AdSession(ad), SYBannerAd {
    var config: AdCodeConfig? = null
    override var interactionListener: SYBannerAd.BannerAdInteractionListener? = null

    override fun showBannerAd(container: ViewGroup) {
        val view = ImageLeftTextBannerView(container.context, null)
        view.banner = this
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        view.setAd(this)
    }
}

/** The native ad: its texts and image for the app to lay out. */
class NativeAdData(ad: AdxAd) : AdSession(ad), SYNativeAd {
    override fun getTitle(): String? = adBean.clickInfo.creative?.title
    override fun getDescription(): String? = adBean.clickInfo.creative?.desc
    override fun getImageUrl(): String? = adBean.clickInfo.creative?.imageUrl
}

/** The reward video ad, shown by AdxRewardVideoActivity. */
class RewardAdInfo(ad: AdxAd) : AdSession(ad), SYRewardVideoAd {
    override var listener: SYRewardVideoAd.RewardAdInteractionListener? = null
    var adCodeConfig: AdCodeConfig? = null
    var rewardArrived = false
    var isClickable = true
    var isShowable = true

    fun setAdConfig(config: AdCodeConfig?) {
        adCodeConfig = config
    }

    override fun showRewardVideoAd(activity: Activity) = startScreen(activity, AdxRewardVideoActivity::class.java)
}

/** The interstitial ad, shown by AdxInterstitialActivity; click and show reach the listener once. */
class InterstitialAdData(ad: AdxAd) : AdSession(ad), SYInterstitialAd {
    override var interactionListener: SYInterstitialAd.InterstitialAdInteractionListener? = null
    var listener: SYInterstitialAd.InterstitialAdInteractionListener?
        get() = interactionListener
        set(value) { interactionListener = value }
    var alreadyClicked = false
    var alreadyShown = false

    fun isReady(): Boolean = isValid

    fun shouldNotifyClick(): Boolean = !alreadyClicked.also { alreadyClicked = true }

    fun shouldNotifyShow(): Boolean = !alreadyShown.also { alreadyShown = true }

    /** An activity in landscape gets the landscape screen. */
    override fun showInterstitialAd(activity: Activity) = startScreen(activity,
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) AdxInterstitialLandscapeActivity::class.java
        else AdxInterstitialActivity::class.java)
}
