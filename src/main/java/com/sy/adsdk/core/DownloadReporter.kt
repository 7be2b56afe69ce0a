/*
 * Sends one analytics event for each download and install stage, using the ad's event params. A
 * null ad sends nothing, and any exception from building or tracking the event is logged instead
 * of thrown.
 */
package com.sy.adsdk.core

/** Analytics events of an ad's app download and install. */
object DownloadReporter {
    fun reportStart(bean: AdxAd?) = report("sdk_ad_dld_start", bean)
    fun reportCompleted(bean: AdxAd?) = report("sdk_ad_dld_suc", bean)
    fun reportInstallStart(bean: AdxAd?) = report("sdk_ad_install_start", bean)
    fun reportInstalled(bean: AdxAd?) = report("sdk_ad_install_suc", bean)

    private fun report(event: String, bean: AdxAd?) {
        try {
            bean ?: return
            Analytics.get().track(event, bean.toEventParams())
        } catch (e: Throwable) {
            Logger2.log(e)
        }
    }
}
