package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.ClientBiddingAd

/** The slot loader's result for one load call: the chosen ad or the error. */
interface AdLoadCallback {
    fun onSuccess(ad: ClientBiddingAd)
    fun onFail(error: AdError)
}
