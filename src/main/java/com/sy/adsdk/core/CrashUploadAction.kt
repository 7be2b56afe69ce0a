/*
 * Uploads stored crash reports to the tracking endpoint in one batch, run as a task. The directory
 * comes from the logger's file provider, and the logger's shared uploading flag keeps a second run
 * from starting while a batch is in flight. Up to 100 files are read; version-1 entries are
 * unwrapped by decrypting their crash_data field, and other files are sent as parsed. The JSON
 * array is encrypted with the app secret and posted with time and signature headers. The response
 * goes to CrashUploadCallback with the same file list, and this code clears the flag only on an
 * empty directory or a thrown error.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import org.json.JSONArray
import org.json.JSONObject

internal class CrashUploadAction(
    private val uploader: EventLogger,
    private val callback: ((Boolean) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // A missing provider, or one that returns null, ends the run without touching the
        // uploading flag.
        val uploadFiles: File = uploader.fileProvider?.invoke()
            ?: return
        if (Logger2.debugEnabled) {
            Logger2.log("uploadInner mUploading=${uploader.uploading.get()}")
        }

        // Skips this run while an earlier batch still holds the flag.
        if (uploader.uploading.get()) return
        try {
            uploader.uploading.compareAndSet(false, true)

            var listFiles = uploadFiles.listFiles()
            // listFiles gives null when the path is not a readable directory; that case and an
            // empty directory both clear the flag and stop.
            if (listFiles.isNullOrEmpty()) {
                uploader.uploading.compareAndSet(true, false)
                return
            }

            // Caps the batch at the first 100 entries in listFiles order; for example 250 files
            // send only 100, and the callback receives just that trimmed array.
            if (listFiles.size >= 100) {
                listFiles = listFiles.copyOfRange(0, 100)
            }
            val jsonArray = JSONArray()
            // A file that cannot be read or parsed as JSON is skipped; it is deleted with the others
            // once the upload succeeds.
            listFiles.forEach { crashFile ->
                try { FileInputStream(crashFile).use { input ->
                    val crashJson = String(input.readBytes(), Charsets.UTF_8)
                    val crashObj = JSONObject(crashJson)
                    // A version-1 file wraps an encrypted payload in crash_data, decrypted with a
                    // fixed key; an empty decryption result adds nothing to the batch.
                    if (crashObj.has("crash_version") && crashObj.optInt("crash_version") == 1) {
                        val crashData = crashObj.optString("crash_data")
                        val data = AdJsonEncoder.decrypt(crashData, "CRASH_DATA_KEY_PLACEHOLDER_32CHR", false)
                        if (!TextUtils.isEmpty(data)) {
                            jsonArray.put(JSONObject(data))
                        }
                    } else {
                        jsonArray.put(crashObj)
                    }
                } } catch (t: Throwable) {
                    Logger2.logException(t)
                }
            }
            // Without an init config, the app secret and id are empty strings and the request is
            // still built and sent.
            val appKey = InitConfigHolder.config?.appSecret ?: ""
            val appId = InitConfigHolder.config?.appId ?: ""
            val baseUrl = AdJsonEncoder.base64Decode("aHR0cHM6Ly9zbC5hZGJpZGluZy5jb20=")

            val logUrl = "$baseUrl/tracking/sl?appid=$appId"
            val encryptResult = AdJsonEncoder.encrypt(jsonArray.toString(), appKey)
            // Seconds since the epoch; the same value feeds X-ADS-TIME and the MD5 of time plus
            // app secret in X-ADS-KEY, so both headers must come from this one reading.
            val time = System.currentTimeMillis() / 1000

            if (Logger2.debugEnabled) {
                Logger2.log("upload crash start ")
            }
            val adsKey = AdJsonEncoder.md5("$time$appKey").lowercase()

            HttpRequest(logUrl)
                .setBody(encryptResult)
                .header("Content-Type", "application/json")
                .header("X-ADS-TIME", time.toString())
                .header("X-ADS-KEY", adsKey)
                .setFlag(true)
                .execute(
                    CrashUploadCallback(uploader, callback, logUrl, listFiles)
                )
        } catch (t: Throwable) {
            Logger2.logException(t)
            // Any failure before the request is handed off clears the flag so a later run can try
            // again.
            uploader.uploading.compareAndSet(true, false)
        }
    }
}
