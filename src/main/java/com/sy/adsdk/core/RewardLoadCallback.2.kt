package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.api.listener.SYRewardVideoAdLoaderListener

/**
 * Forwards the loader's result to the reward listener. The logged cost is ms since the load call,
 * e.g. 1000 to 1350 gives 350.
 */
class RewardLoadCallback(
    val params: SYAdLoadParams,
    val startTime: Long,
    val listener: SYRewardVideoAdLoaderListener?
) : AdLoadCallback {
    override fun onSuccess(ad: ClientBiddingAd) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onSuccess, cost=${System.currentTimeMillis() - startTime}")
        }
        // Throws ClassCastException if the ad is not a SYRewardVideoAd.
        listener?.onRewardLoadSuccess(ad as SYRewardVideoAd)
    }

    override fun onFail(error: AdError) {
        if (Logger2.debugEnabled) {
            Logger2.instance.debugLog("slot[${params.getSlotId()}] onFail,error=${error}, cost=${System.currentTimeMillis() - startTime}")
        }
        listener?.onRewardLoadFail(error)
    }

}
