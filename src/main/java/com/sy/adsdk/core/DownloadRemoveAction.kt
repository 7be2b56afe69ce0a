/*
 * Removes a download task from its manager's tasks and pending maps by downloadId, then notifies
 * SYDownloadProcessor.
 */
package com.sy.adsdk.core

import com.sy.adsdk.core.download.SYDownloadProcessor

class DownloadRemoveAction(private val task: DownloadTask) :
    () -> Unit {
    override fun invoke() {
        task.manager.tasks.remove(task.info.downloadId)
        task.manager.pending.remove(task.info.downloadId)
        SYDownloadProcessor.onTaskRemoved(task.manager)
    }
}
