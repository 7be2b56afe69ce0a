/*
 * Downloads a URL to a local file with a GET request and reports start, progress, raw data, pause,
 * completion and errors through a DownloadCallback. start stores the target path and callback,
 * then calls execute. download writes the response body through a RandomAccessFile: on a 206 reply
 * it writes from the offset given in the Range request header, and on any other 2xx reply it
 * deletes the file and writes from zero. Pausing is cooperative, because download checks the
 * shared paused flag after each chunk. onFailure maps exception types to codes in the 410000
 * range.
 */
package com.sy.adsdk.core

import android.accounts.NetworkErrorException
import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.HttpRetryException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLException

class FileDownloadRequest(url: String) : HttpRequest(url) {

    var callback: DownloadCallback? = null

    var targetFilePath = ""

    /**
     * Another thread sets this flag to pause. download checks it only after a chunk is written, so
     * one more chunk of up to 64 KB can still land in the file after the flag is set.
     */
    @Volatile
    var paused = AtomicBoolean(false)

    override fun supportsResume(): Boolean {
        return false
    }

    override fun onFailure(e: Throwable) {
        callback?.let {
            // map the exception type to an error code
            val code = try {
                // Branch order matters: ConnectException and NoRouteToHostException are subclasses
                // of SocketException, so they must come before the SocketException branch or they
                // would get 410009.
                when (e) {
                    is UnknownHostException -> 410001
                    is ConnectException -> 410002
                    is SocketTimeoutException -> 410003
                    is SSLException -> 410004
                    is MalformedURLException -> 410005
                    is NoRouteToHostException -> 410006
                    is ProtocolException -> 410007
                    is HttpRetryException -> 410008
                    is SocketException -> 410009
                    is NetworkErrorException -> 410010
                    is TimeoutException -> 410011
                    is UnknownServiceException -> 410012
                    else -> 410000
                }
            } catch (ex: Throwable) {
                // If the mapping itself throws, the generic code 410000 is still reported.
                Logger2.log(ex)
                410000
            }
            it.onError(code, e.message)
        }
    }

    override fun onStart() {
        callback?.onDownloadStart()
    }

    override fun download(conn: HttpURLConnection): HttpResponse {
        val currentTime = System.currentTimeMillis()
        return try {
            with(conn) {
                if (Logger2.debugEnabled) {
                    Logger2.log("download head = $headerFields")
                }
                val responseCode = conn.responseCode
                if (responseCode in 200..299) {
                    var seekPos = getRangeStart()
                    // If the server ignores the Range header and answers 200, the whole file is
                    // coming, so the partial file is removed and writing restarts at offset 0.
                    if (conn.responseCode != HttpURLConnection.HTTP_PARTIAL) {
                        File(targetFilePath).delete()
                        seekPos = 0L
                    }
                    inputStream.use { input ->
                        var totalLen = contentLengthLong
                        // On a 206 reply, Content-Length covers only the remaining bytes. For
                        // example, "bytes=1000-" with 500 bytes sent gives totalLen 1500. If the
                        // length is unknown, contentLengthLong is -1.
                        if (conn.responseCode == HttpURLConnection.HTTP_PARTIAL) {
                            totalLen += seekPos
                        }
                        Logger2.log(tag, "下载文件大小：$totalLen, seekPos=$seekPos")
                        callback?.onTotalLength(totalLen)
                        val file = File(targetFilePath)
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        val raf = RandomAccessFile(targetFilePath, "rw")
                        var progress = 0L
                        // The count starts at the resume offset, so progress figures include bytes
                        // already in the file.
                        var downloadCount = seekPos
                        raf.use {
                            BufferedInputStream(input, 64 * 1024).use { stream ->
                                raf.seek(seekPos)
                                val bs = ByteArray(64 * 1024)
                                var len = 0
                                while (stream.read(bs).also { len = it } != -1) {
                                    raf.write(bs, 0, len)
                                    downloadCount += len
                                    // A progress update fires once at least 5% of totalLen has
                                    // arrived since the last one. For example, totalLen 2,000,000
                                    // gives a step of 100,000 bytes. With totalLen -1 the step is
                                    // negative, so every chunk triggers an update.
                                    val updateInterval = totalLen * 0.05
                                    if (downloadCount - progress >= updateInterval) {
                                        progress = downloadCount
                                        callback?.onDownloadUpdate(totalLen, downloadCount)
                                    }
                                    // Only the bytes just read are copied out, because bs is
                                    // overwritten by the next read.
                                    callback?.onData(totalLen, bs.copyOfRange(0, len))
                                    if (paused.get()) {
                                        Logger2.log("下载暂停")
                                        callback?.onPause(totalLen, downloadCount)
                                        // Returning here closes the stream and file through use,
                                        // and the finally block still disconnects; onComplete is
                                        // not called for a paused download.
                                        return HttpResponse(conn.responseCode)
                                    }
                                }
                                if (Logger2.debugEnabled) {
                                    Logger2.log(tag, "<-- ${conn.responseCode} ${requestUrl()} (${currentTime - startTime}ms)")
                                    Logger2.log(tag, "<-- END HTTP (${downloadCount}-byte body)")
                                }
                                callback?.onComplete()
                            }
                        }
                    }
                } else {
                    // For a non-2xx status, the error body is read as text and sent to the
                    // callback with the HTTP status code.
                    val error = BufferedReader(InputStreamReader(conn.errorStream)).readText()
                    callback?.onError(responseCode, error)
                }
                HttpResponse(responseCode)
            }
        } catch (e: Throwable) {
            handleException(e)
            callback?.onError(conn.responseCode, e.message)
            HttpResponse(conn.responseCode, exception = e)
        } finally {
            // Disconnects on every path, including the early return on pause.
            conn.disconnect()
        }
    }

    /**
     * Parses the start offset from a Range header of the form "bytes=START-…", so "bytes=1024-"
     * gives 1024. It returns 0 when the header is missing or lacks "bytes=" or "-", and also when
     * the start is not a number, as with "bytes=-500", where toLong throws and the exception is
     * caught.
     */
    fun getRangeStart(): Long {
        val range = requestHeaders["Range"]
        return try {
            if (!TextUtils.isEmpty(range)) {
                if (range!!.startsWith("bytes=") && range.contains("-")) {
                    val start = range
                            .substring(6, range.indexOf("-"))
                    return start.toLong()
                }
            }
            0L
        } catch (e: Throwable) {
            Logger2.log(e)
            0L
        }
    }

    /**
     * The path and callback must be set before execute, because download and onFailure read them.
     */
    fun start(targetFilePath: String, callback: DownloadCallback) {
        this.targetFilePath = targetFilePath
        this.method = "GET"
        this.callback = callback
        execute(null)
    }

    /**
     * onDownloadUpdate takes the total length first and the downloaded length second. This is the
     * reverse of the order used by SYDownloadListenerInner.onDownloadUpdate.
     */
    interface DownloadCallback {

        fun onDownloadStart()
        fun onDownloadUpdate(totalLength: Long, downloadedLength: Long)
        fun onData(totalLength: Long, data: ByteArray)
        fun onTotalLength(totalLength: Long)
        fun onPause(totalLength: Long, downloadedLength: Long)
        fun onComplete()
        fun onError(code: Int, message: String?)
    }
}
