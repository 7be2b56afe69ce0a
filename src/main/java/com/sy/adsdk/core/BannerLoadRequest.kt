/*
 * Banner-specific load request that passes its load parameters straight to the shared base
 * request.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdLoadParamsExt

class BannerLoadRequest(loadParams: AdLoadParamsExt) : AdLoadRequestBase(loadParams)
