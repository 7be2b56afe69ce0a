/*
 * Result of a feed express load: a mutable list of ads, or an AdError.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYFeedExpressAd

interface SYFeedExpressAdLoaderListener {
    fun onFeedLoadSuccess(ads: MutableList<SYFeedExpressAd>)
    fun onFeedLoadFail(error: AdError)
}
