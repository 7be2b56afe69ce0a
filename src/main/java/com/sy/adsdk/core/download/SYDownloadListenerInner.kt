package com.sy.adsdk.core.download

/** Download and install events of one task, as SYDownloadNotifier passes them on. */
interface SYDownloadListenerInner {
    fun onDownloadStart(task: SYDownloadTask)
    fun onDownloadUpdate(task: SYDownloadTask, downloadedLength: Long, totalLength: Long)
    fun onDownloadPaused(task: SYDownloadTask)
    fun onDownloadFailed(task: SYDownloadTask, code: Int, message: String?)
    fun onDownloadCompleted(task: SYDownloadTask)
    fun onInstallStart(requestId: String)
    fun onInstalled(requestId: String)
}
