/*
 * A reward video shown from an activity. Its listener gets show, click, close and reward-arrival
 * events, with a nullable ad.
 */
package com.sy.adsdk.api.ad

import android.app.Activity

interface SYRewardVideoAd : ClientBiddingAd {
    var listener: RewardAdInteractionListener?
    fun showRewardVideoAd(activity: Activity)

    interface RewardAdInteractionListener {
        fun onRewardAdShow(ad: SYRewardVideoAd?)
        fun onRewardAdClick(ad: SYRewardVideoAd?)
        fun onRewardAdClose(ad: SYRewardVideoAd?)
        fun onRewardArrived(ad: SYRewardVideoAd?)
    }
}
