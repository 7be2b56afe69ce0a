package com.sy.adsdk.api.mediation

import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.internal.AdCodeConfig

/** Loads ads of one ad code from one network. */
abstract class AdnBaseAdLoader(val adCodeConfig: AdCodeConfig) {
    var requestId: String? = null

    abstract fun loadAd(loadParams: SYAdLoadParams, callback: AdnAdLoaderCallback)
}
