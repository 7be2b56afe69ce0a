/*
 * Concrete load request that adds nothing to AdLoadRequestBase and passes the given
 * AdLoadParamsExt straight to its constructor.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdLoadParamsExt

class AdLoadRequest(loadParams: AdLoadParamsExt): AdLoadRequestBase(loadParams) {

}
