package com.sy.adsdk.core

import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.internal.listener.SYInnerBannerAdLoaderListener

class BannerLoadCallback(
    @JvmField val loader: AdLoadRequest2,
    @JvmField val listener: SYInnerBannerAdLoaderListener
) : AdLoadCallback {
    override fun onResponse(response: List<AdController>) {
        try {
            if(response.isEmpty()) {
                listener.onBannerLoadFail(AdError(AdError.ERROR_REQUEST_AD_EMPTY))
            } else {
                // Only the first controller is used; any extra ones are ignored.
                val banner = BannerAdWrapper(response[0])
                banner.config = loader.request.adConfig
                listener.onBannerLoadSuccess(banner)
            }
        }catch (e: Throwable) {
            Logger2.logger.exception(e)
            listener.onBannerLoadFail(AdError(AdError.ERROR_REQUEST_UNKNOWN))
        }
    }

    override fun onError(error: AdError) {
        listener.onBannerLoadFail(error)
    }
}
