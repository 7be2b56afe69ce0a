/*
 * Entry point for loading each ad format by slot id. Every load call records a start time and,
 * when debug logging is on, logs the request. It then fails with ERROR_NO_INIT if initialization
 * never started, or with ERROR_NO_START if the SDK is not ready. Otherwise it fetches the slot's
 * loader and hands it the app context, the params, a distinct adType per format, and a
 * format-specific callback that later reports to the listener. Loaders are kept in a concurrent
 * map, one per slot id. Any throw during a call is logged and reported as ERROR_REQUEST_UNKNOWN.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.SYAdManager
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener
import com.sy.adsdk.api.listener.SYFeedExpressAdLoaderListener
import com.sy.adsdk.api.listener.SYInterstitialAdLoaderListener
import com.sy.adsdk.api.listener.SYNativeAdLoaderListener
import com.sy.adsdk.api.listener.SYRewardVideoAdLoaderListener
import com.sy.adsdk.api.listener.SYSplashAdLoaderListener

import java.util.concurrent.ConcurrentHashMap

class SlotAdManager : SYAdManager {

    /**
     * Keyed only by slot id, so every format that uses the same slot id shares one loader.
     */
    @JvmField
    var slotLoaders = ConcurrentHashMap<String, SlotLoader>()

    /**
     * The fast path returns an existing loader. Otherwise a new DefaultSlotLoader is built and
     * offered through putIfAbsent, so if another thread inserted first, its loader wins and the
     * new one is dropped. For example, if two threads race on slot "a", both build a loader, only
     * one put succeeds, and both return that same instance.
     */
    fun getOrCreateSlot(slotId: String): SlotLoader {
        if (slotLoaders.containsKey(slotId)) {
            return slotLoaders[slotId]!!
        }
        val loader = DefaultSlotLoader(slotId)
        return slotLoaders.putIfAbsent(slotId, loader) ?: loader
    }

    override fun loadSplashAd(params: SYAdLoadParams, listener: SYSplashAdLoaderListener?) {
        // Taken before any check, so the cost logged by the callback covers the whole call,
        // including the checks and the dispatch.
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载开屏广告")
        }
        try {
            // Order matters here. A never-started SDK always reports ERROR_NO_INIT, and only a
            // started but not yet ready SDK reaches ERROR_NO_START.
            if (!SdkInit.initStarted) {
                listener?.onSplashLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onSplashLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            // The return value of load is ignored. The listener learns the outcome only through
            // SplashLoadCallback, which casts the ad to SYSplashAd.
            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 2,
                loadCallback = SplashLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            // Catching Throwable means even errors from getContext, the loader, or the callback's
            // constructor reach the listener as ERROR_REQUEST_UNKNOWN instead of being thrown to
            // the caller.
            Logger2.instance.error(e)
            listener?.onSplashLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Same flow as loadSplashAd, but with adType 1 and FeedLoadCallback, which delivers the ad as
     * a one-element list.
     */
    override fun loadFeedExpressAd(
        params: SYAdLoadParams,
        listener: SYFeedExpressAdLoaderListener?
    ) {
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载信息流模版广告")
        }
        try {
            if (!SdkInit.initStarted) {
                listener?.onFeedLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onFeedLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 1,
                loadCallback = FeedLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            listener?.onFeedLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Same flow as loadSplashAd, but with adType 5; RewardLoadCallback turns the outcome into
     * reward listener calls.
     */
    override fun loadRewardAd(
        params: SYAdLoadParams,
        listener: SYRewardVideoAdLoaderListener?
    ) {
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载激励视频广告")
        }
        try {
            if (!SdkInit.initStarted) {
                listener?.onRewardLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onRewardLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 5,
                loadCallback = RewardLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            listener?.onRewardLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Same flow as loadSplashAd, but with adType 4 and InterstitialLoadCallback, which casts the
     * ad to SYInterstitialAd.
     */
    override fun loadInterstitialAd(
        params: SYAdLoadParams,
        listener: SYInterstitialAdLoaderListener?
    ) {
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载插屏广告")
        }
        try {
            if (!SdkInit.initStarted) {
                listener?.onInterstitialLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onInterstitialLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 4,
                loadCallback = InterstitialLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            listener?.onInterstitialLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Same flow as loadSplashAd, but with adType 6 and NativeLoadCallback, which wraps the cast ad
     * in a list.
     */
    override fun loadNativeAd(
        params: SYAdLoadParams,
        listener: SYNativeAdLoaderListener?
    ) {
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载native广告")
        }
        try {
            if (!SdkInit.initStarted) {
                listener?.onNativeLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onNativeLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 6,
                loadCallback = NativeLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            listener?.onNativeLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    /**
     * Same flow as loadSplashAd, but with adType 3 and BannerLoadCallback, which casts the ad to
     * SYBannerAd.
     */
    override fun loadBannerAd(
        params: SYAdLoadParams,
        listener: SYBannerAdLoaderListener?
    ) {
        val startTime = System.currentTimeMillis()
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}]加载banner广告")
        }
        try {
            if (!SdkInit.initStarted) {
                listener?.onBannerLoadFail(AdError(AdError.ERROR_NO_INIT))
                return
            }
            if (!SdkInit.sdkReady.get()) {
                listener?.onBannerLoadFail(AdError(AdError.ERROR_NO_START))
                return
            }
            val loader = getOrCreateSlot(params.getSlotId())

            loader.load(
                context = AppHost.instance.getContext(),
                adLoadParams = params,
                adType = 3,
                loadCallback = BannerLoadCallback(params, startTime, listener)
            )
        } catch (e: Throwable) {
            Logger2.instance.error(e)
            listener?.onBannerLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }
}
