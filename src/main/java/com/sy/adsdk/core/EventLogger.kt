package com.sy.adsdk.core

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The crash side's event log: logEvent lines go to an encrypted rolling log (RollingFileWriter,
 * syad_crash_event.log beside the save dir, 1 MiB); the save dir holds the crash files that
 * CrashUploadAction uploads (uploading guards one pass at a time).
 */
class EventLogger {
    var fileProvider: (() -> File)? = null
    val uploading = AtomicBoolean(false)
    private var writer: RollingFileWriter? = null

    fun setSaveDirProvider(provider: () -> File) {
        fileProvider = provider
    }

    fun logEvent(event: String) {
        try {
            val w = writer ?: fileProvider?.invoke()?.let { dir ->
                RollingFileWriter(File(dir.parentFile, "syad_crash_event.log").absolutePath, 1024 * 1024L)
            }?.also { writer = it } ?: return
            w.appendLine("${System.currentTimeMillis()} 【eventId】=$event")
        } catch (t: Throwable) {
            Logger2.log(t)
        }
    }
}

/** Answer of a crash upload: on success the uploaded files are deleted; the result goes to [callback]. */
internal class CrashUploadCallback(
    private val uploader: EventLogger,
    private val callback: ((Boolean) -> Unit)?,
    private val url: String,
    private val files: Array<File>
) : HttpRequest.Callback {
    override fun onStatus(code: Int, time: Long) {}

    override fun onResponse(resp: HttpResponse) {
        try {
            if (resp.isSuccess) {
                files.forEach { it.delete() }
            } else {
                SdkEventTracker.reportApiFail(url, 12, resp.resolveCode(0))
            }
            uploader.logEvent("crash upload ${resp.isSuccess} files=${files.size}")
        } finally {
            uploader.uploading.set(false)
            callback?.invoke(resp.isSuccess)
        }
    }
}
