package com.sy.adsdk.api.internal.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYFeedExpressAd

/** Inner result of the ADX load for this format, before the mediation callback. */
interface SYInnerFeedExpressAdLoaderListener {
    fun onFeedLoadSuccess(ads: MutableList<SYFeedExpressAd>)
    fun onFeedLoadFail(error: AdError)
}
