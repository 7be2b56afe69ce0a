/*
 * Adds nothing to AdLoadRequestBase and gives reward loads their own type, which
 * InnerRewardLoadCallback takes as its loader.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdLoadParamsExt

class RewardVideoLoadRequest(params: AdLoadParamsExt) : AdLoadRequestBase(params){

}
