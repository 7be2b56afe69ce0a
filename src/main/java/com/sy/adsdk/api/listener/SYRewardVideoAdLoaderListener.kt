/*
 * Result of a reward video load: the ad, or an AdError.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYRewardVideoAd

interface SYRewardVideoAdLoaderListener {
    fun onRewardLoadSuccess(ad: SYRewardVideoAd)
    fun onRewardLoadFail(error: AdError)
}
