/*
 * Loads ADX feed-express ads for mediation. It packs the load params, this loader's ad code config
 * and its request id into an AdLoadParamsExt, then hands that to the shared AdxState with an
 * adapter that relays results to the caller's callback.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.internal.AdLoadParamsExt
import com.sy.adsdk.api.mediation.AdnAdLoaderCallback

class MediationAdxFeedLoader(adCodeConfig: AdCodeConfig) : AdLoaderBase(adCodeConfig) {
    override fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback) {
        Logger2.run {
            if (Logger2.debugEnabled) {
                log("MediationAdx feedexpress loadAd")
            }
        }
        val adLoadParamsExt = AdLoadParamsExt().apply {
            this.params = loadParams
            this.adConfig = adCodeConfig
            // The qualified this is required because, inside apply, a bare requestId would resolve
            // to AdLoadParamsExt's own property.
            this.requestId = this@MediationAdxFeedLoader.requestId
        }
        AdxState.get().loadFeedExpressAd(adLoadParamsExt, FeedExpressLoadCallbackAdapter(callback))
    }
}
