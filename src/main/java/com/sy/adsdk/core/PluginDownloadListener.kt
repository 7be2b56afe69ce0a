/*
 * Download callback for one plugin version that reports the result to Analytics. onComplete and
 * onError each send the plugin key, version, URL and time since startTime, under a success or
 * failure event. Only success passes the version and the downloaded file's absolute path to
 * plugin.callback. The progress callbacks do nothing.
 */
package com.sy.adsdk.core

import java.io.File

class PluginDownloadListener(
    @JvmField val plugin: PluginInfo,
    @JvmField val startTime: Long,
    @JvmField val version: Int,
    @JvmField val url: String,
    @JvmField val downloadFile: File
) : FileDownloadRequest.DownloadCallback {

    override fun onDownloadStart() {
    }

    override fun onDownloadUpdate(current: Long, total: Long) {
    }

    override fun onComplete() {
        val costTime = System.currentTimeMillis() - startTime
        val params = EventParams()
        params.put("plgbizkey", plugin.key)
        params.put("plgver", version)
        params.put("plgurl", url)
        params.costTime = costTime
        Analytics.getInstance().report("sdk_plg_dld_suc", params)
        if (Logger2.isDebug) {
            // This log measures from plugin.startTime rather than this listener's startTime, so it
            // can differ from costTime.
            Logger2.logger.debug("plugin download cost=" + (System.currentTimeMillis() - plugin.startTime))
        }
        plugin.callback?.invoke(version, downloadFile.absolutePath)
    }

    /**
     * Failure only goes into the event's errorCode; plugin.callback is not invoked.
     */
    override fun onError(code: Int, msg: String?) {
        val costTime = System.currentTimeMillis() - startTime
        val params = EventParams()
        params.put("plgbizkey", plugin.key)
        params.put("plgver", version)
        params.put("plgurl", url)
        params.errorCode = code
        params.costTime = costTime
        Analytics.getInstance().report("sdk_plg_dld_fail", params)
    }

    override fun onPause(current: Long, total: Long) {
    }

    override fun onData(offset: Long, content: ByteArray) {
    }

    override fun onTotalLength(contentLength: Long) {
    }
}
