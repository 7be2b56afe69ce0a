/*
 * Holds two reward video load callbacks. InnerRewardLoadCallback turns an ad response list into a
 * RewardAdInfo built from the first ad, carrying the loader's ad config, and reports an empty list
 * or any thrown error as a load failure. RewardLoadCallback logs each outcome with its elapsed
 * time when debug logging is on, then forwards success or failure to an optional public listener.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.api.listener.SYRewardVideoAdLoaderListener

class InnerRewardLoadCallback(
        private val loader: RewardVideoLoadRequest, private val listener: SYInnerRewardVideoAdLoaderListener) : AdResponseCallback {
    override fun onResponse(response: List<AdxAd>) {
        try {
            // An empty list is reported as ERROR_REQUEST_AD_EMPTY; when the list is not empty,
            // only its first ad is used.
            if (response.isEmpty()) {
                listener.onRewardLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
                return
            }
            val ad = response[0]
            val info = RewardAdInfo(ad)
            info.setAdConfig(loader.loadParams.adConfig)
            // A video URL only leads to a log line here.
            if (ad.videoUrl != null) {
                Logger2.log("预加载激励视频")
            }
            listener.onRewardLoadSuccess(info)
        } catch ( e: Throwable) {
            Logger2.log(e)
            listener.onRewardLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    override fun onError(error: AdError) {
        listener.onRewardLoadFail(error)
    }
}

class RewardLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYRewardVideoAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // The ad is cast to SYRewardVideoAd, so an ad of any other type throws ClassCastException.
        listener?.onRewardLoadSuccess(ad as SYRewardVideoAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onRewardLoadFail(error)
    }

}
