package com.sy.adsdk.core

import android.content.Intent
import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadTask
import java.io.File

/**
 * A download task as its manager keeps it: FileDownloadRequest fetches record.downloadUrl into
 * record.destFilePath, the record (DownloadDatabase) follows it, and each step is broadcast to
 * SYDownloadReceiver. Finished, failed or paused, the task is removed (DownloadRemoveAction).
 */
class DownloadTask(
    @JvmField val manager: SYDownloadProcessor.Manager,
    @JvmField val info: SYDownloadTask,
    @JvmField val record: DownloadRecord
) : FileDownloadRequest.DownloadCallback {

    /** Fetches the file; bytes already in a partial file are asked for no more (Range). */
    fun start() {
        val request = FileDownloadRequest(record.downloadUrl ?: "")
        val file = File(record.destFilePath!!).apply { parentFile?.mkdirs() }
        if (file.length() in 1 until record.totalBytes) request.header("Range", "bytes=${file.length()}-")
        request.start(file.path, this)
    }

    override fun onDownloadStart() = status(SYDownloadTask.STATUS_START)

    override fun onTotalLength(totalLength: Long) {
        record.totalBytes = totalLength
    }

    override fun onDownloadUpdate(totalLength: Long, downloadedLength: Long) {
        record.downloadedBytes = downloadedLength
        save()
        send("notify_progress") { putExtra("totalBytes", totalLength).putExtra("downloadedBytes", downloadedLength) }
    }

    override fun onData(totalLength: Long, data: ByteArray) {}

    override fun onPause(totalLength: Long, downloadedLength: Long) {
        record.downloadedBytes = downloadedLength
        status(SYDownloadTask.STATUS_PAUSED)
        remove()
    }

    override fun onComplete() {
        record.downloadedBytes = File(record.destFilePath!!).length()
        status(SYDownloadTask.STATUS_COMPLETED)
        remove()
    }

    override fun onError(code: Int, message: String?) {
        save()
        send("notify_fail") { putExtra("errorCode", code).putExtra("errorMsg", message) }
        remove()
    }

    private fun status(status: Int) {
        record.status = status
        save()
        send("notify_status") { putExtra("status", status) }
    }

    private fun save() {
        record.lastModified = System.currentTimeMillis()
        DownloadDatabase.getInstance().saveRecord(record)
    }

    private fun send(action: String, extras: Intent.() -> Unit) =
        SYDownloadProcessor.send(Intent("com.sy.adsdk.download.$action").putExtra("downloadTask", info).apply(extras))

    /** On the main thread, where the manager's maps and queue change. */
    private fun remove() = TaskScheduler.post(DownloadRemoveAction(this))
}
