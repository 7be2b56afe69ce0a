/*
 * A network loader's result: a list of ClientBiddingAd, or an AdError.
 */
package com.sy.adsdk.api.mediation

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd

interface AdnAdLoaderCallback {
    fun onLoadSuccess(ads: List<ClientBiddingAd>)
    fun onLoadFail(error: AdError)
}
