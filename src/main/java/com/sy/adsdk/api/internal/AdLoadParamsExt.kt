package com.sy.adsdk.api.internal

import com.sy.adsdk.api.SYAdLoadParams

/** A load request on its way to a network: the app's params, the ad code and the request id. */
class AdLoadParamsExt {
    var params: SYAdLoadParams? = null
    var adConfig: AdCodeConfig? = null
    var requestId: String? = null
}
