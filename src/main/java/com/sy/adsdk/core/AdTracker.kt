package com.sy.adsdk.core

/** Reports that an ad was rendered, noting a missing listener or view. */
object AdTracker {
    fun track(bean: AdxAd, listenerMissing: Boolean, viewMissing: Boolean) {
        try {
            val params = bean.toEventParams()
            params.put("cbempty", listenerMissing)
            params.put("viewempty", viewMissing)
            Analytics.get().track("sdk_ad_render", params)
        } catch (e: Throwable) {
            Logger2.log(e)
        }
    }
}
