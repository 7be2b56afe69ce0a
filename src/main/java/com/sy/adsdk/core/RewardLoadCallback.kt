package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.listener.SYInnerRewardVideoAdLoaderListener

/**
 * Turns the generic ad load result into reward-video callbacks on the listener.
 */
class RewardLoadCallback(
        private val loader: RewardVideoLoadRequest, private val listener: SYInnerRewardVideoAdLoaderListener) : AdLoadCallback {
    override fun onAdsLoaded(response: List<AdController>) {
        try {
            // An empty result is reported as an empty-ad failure, never as a success.
            if (response.isEmpty()) {
                listener.onRewardLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
                return
            }
            // Only the first ad is used; any further ads in the response are dropped.
            val ad = response[0]
            val info = RewardAdInfo(ad)
            info.setAdConfig(loader.loadParams.adConfig)
            if (ad.videoUrl != null) {
                Logger2.log("预加载激励视频")
            }
            listener.onRewardLoadSuccess(info)
        } catch ( e: Throwable) {
            Logger2.log(e)
            listener.onRewardLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    override fun onAdError(error: AdError) {
        listener.onRewardLoadFail(error)
    }
}
