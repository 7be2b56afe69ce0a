/*
 * Result of a native load: a list of ads, or an AdError.
 */
package com.sy.adsdk.api.listener

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYNativeAd

interface SYNativeAdLoaderListener {
    fun onNativeLoadSuccess(ads: List<SYNativeAd>)
    fun onNativeLoadFail(error: AdError)
}
