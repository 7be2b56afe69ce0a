/*
 * A single process-wide instance passes download and install events on to every registered
 * listener and turns a numeric status into the matching callback. Calls with a null task return
 * before any listener is reached.
 */
package com.sy.adsdk.core.download

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes the download process's broadcasts (via SYDownloadReceiver) on to the registered
 * listeners. Events without a task are dropped.
 */
class SYDownloadNotifier private constructor() {
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered
     * without disturbing the loop.
     */
    private val listeners = CopyOnWriteArrayList<SYDownloadListenerInner>()

    fun addListener(listener: SYDownloadListenerInner) {
        // addIfAbsent keeps a listener from being registered twice and so hearing every event
        // twice.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: SYDownloadListenerInner) {
        listeners.remove(listener)
    }

    /**
     * Parameters arrive as total then downloaded, but listeners get downloaded then total:
     * updateDownloadProgress(t, 100, 40) calls onDownloadUpdate(t, 40, 100).
     */
    fun updateDownloadProgress(task: SYDownloadTask?, totalBytes: Long, downloadedBytes: Long) {
        task ?: return
        listeners.forEach { it.onDownloadUpdate(task, downloadedBytes, totalBytes) }
    }

    fun updateDownloadStatus(task: SYDownloadTask?, status: Int) {
        task ?: return
        listeners.forEach {
            when (status) {
                SYDownloadTask.STATUS_START -> it.onDownloadStart(task)
                SYDownloadTask.STATUS_PAUSED -> it.onDownloadPaused(task)
                SYDownloadTask.STATUS_COMPLETED -> it.onDownloadCompleted(task)
                // Any status other than these four reaches no listener.
                SYDownloadTask.STATUS_INSTALL_START -> it.onInstallStart(task.requestId ?: "")
            }
        }
    }

    fun onAppInstalled(pkgName: String, requestId: String) {
        listeners.forEach { it.onInstalled(requestId) }
    }

    fun downloadFail(task: SYDownloadTask?, errorCode: Int, errorMsg: String?) {
        task ?: return
        listeners.forEach { it.onDownloadFailed(task, errorCode, errorMsg) }
    }

    companion object {
        private val instance = SYDownloadNotifier()

        fun getInstance(): SYDownloadNotifier = instance
    }
}
