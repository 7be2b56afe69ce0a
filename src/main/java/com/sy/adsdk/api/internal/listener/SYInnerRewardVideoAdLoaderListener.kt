package com.sy.adsdk.api.internal.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYRewardVideoAd

/** Inner result of the ADX load for this format, before the mediation callback. */
interface SYInnerRewardVideoAdLoaderListener {
    fun onRewardLoadSuccess(ad: SYRewardVideoAd)
    fun onRewardLoadFail(error: AdError)
}
