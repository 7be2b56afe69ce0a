/*
 * Passes download and install events to one ad view, acting only on events whose request id equals
 * the request id of that view's current ad bean. Start, completion, install start and installed
 * events are also reported through DownloadReporter before or without a view call. Failures go to
 * the view first and are then tracked as the "sdk_ad_dld_fail" analytics event, carrying the error
 * code and message.
 */
package com.sy.adsdk.core

import com.sy.adsdk.core.download.SYDownloadListenerInner
import com.sy.adsdk.core.download.SYDownloadTask

class AdDownloadListener(private val ad: BaseAdView) : SYDownloadListenerInner{
    override fun onDownloadCompleted(task: SYDownloadTask) {
        // The request id check drops events from other downloads that share this listener type, so
        // one ad's view never shows another task's state.
        if (task.requestId == ad.adsBean?.requestId) {
            DownloadReporter.reportCompleted(ad.adsBean)
            ad.onDownloadComplete()
        }
    }

    override fun onDownloadFailed(task: SYDownloadTask, code: Int, message: String?) {
        if (task.requestId == ad.adsBean?.requestId) {
            ad.onDownloadFailed(code, message)
            ad.adsBean?.run {
                // Building or sending the analytics event is wrapped so an error there is only
                // logged and never escapes the download callback; the view has already been told
                // of the failure by this point.
                try {
                    val params = toEventParams()
                    params.errorCode = code
                    params.errorMessage = message
                    Analytics.get().track("sdk_ad_dld_fail", params)
                } catch (e: Throwable) {
                    Logger2.log(e)
                }
            }
        }
    }

    override fun onDownloadPaused(task: SYDownloadTask) {
        if (task.requestId == ad.adsBean?.requestId) {
            ad.onDownloadPaused()
        }
    }

    override fun onDownloadStart(task: SYDownloadTask) {
        if (task.requestId == ad.adsBean?.requestId) {
            DownloadReporter.reportStart(ad.adsBean)
            ad.onDownloadStart()
        }
    }

    override fun onDownloadUpdate(task: SYDownloadTask, downloadedLength: Long, totalLength: Long) {
        if (task.requestId == ad.adsBean?.requestId) {
            ad.onDownloadUpdate(downloadedLength, totalLength)
        }
    }

    override fun onInstallStart(requestId: String) {
        // Install callbacks carry only a request id, not a task, so the same match is done against
        // the id directly.
        if (ad.adsBean?.requestId == requestId) {
            DownloadReporter.reportInstallStart(ad.adsBean)
        }
    }

    override fun onInstalled(requestId: String) {
        if (ad.adsBean?.requestId == requestId) {
            DownloadReporter.reportInstalled(ad.adsBean)
            ad.onInstalled()
        }
    }
}
