package com.sy.adsdk.core

import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * One HTTP request of the SDK. execute() sends it on the background pool: through the OkHttp
 * executors (OkHttpExecutor, or HttpExecutor once OkHttp 4's API failed to link), or for downloads
 * through HttpURLConnection and download(conn). When the System property "sy.server" is set, the
 * request goes to that base, keeping the address' path and query.
 */
open class HttpRequest(private val address: String) {
    val headers: MutableMap<String, String> = LinkedHashMap()
    val requestHeaders: MutableMap<String, String> get() = headers
    val params: MutableMap<String, Any?> = LinkedHashMap()
    var method = "GET"
    var contentType: String? = null
    var body: String? = null
    var rawBody: String?
        get() = body
        set(value) { body = value }
    var gzip = false
    var compressed: Boolean
        get() = gzip
        set(value) { gzip = value }
    var listener: Listener? = null
    var startTime = 0L
    var tag = "HttpRequest"
    var connectTimeoutMs = 10_000L
    var readTimeoutMs = 20_000L

    /** Response status and body length, before the body is read. */
    interface Listener {
        fun onResponse(code: Int, length: Long)
        fun onProgress(code: Int, length: Long) = onResponse(code, length)
    }

    interface Callback {
        fun onStatus(code: Int, time: Long)
        fun onResponse(resp: HttpResponse)
    }

    /** A body makes the request a POST. */
    fun setBody(body: String?): HttpRequest = apply {
        this.body = body
        method = "POST"
    }

    fun header(name: String, value: String): HttpRequest = apply { headers[name] = value }

    /** Marks the body as encrypted for the server (header X-Ads-Enc: 1). */
    fun setFlag(encrypted: Boolean): HttpRequest = apply {
        if (encrypted) headers["X-Ads-Enc"] = "1" else headers.remove("X-Ads-Enc")
    }

    fun url(): String {
        val base = System.getProperty("sy.server")
        if (base.isNullOrEmpty()) return address
        val hostStart = address.indexOf("://").let { if (it >= 0) it + 3 else 0 }
        val pathStart = address.indexOf('/', hostStart)
        return base.trimEnd('/') + (if (pathStart >= 0) address.substring(pathStart) else "/")
    }

    fun requestUrl(): String = url()
    fun connectTimeout(): Long = connectTimeoutMs
    fun readTimeout(): Long = readTimeoutMs

    /** Whether a failed request is sent once more. */
    open fun supportsResume(): Boolean = false
    open fun onStart() {}
    open fun onFailure(e: Throwable) {}

    /** Reads the connection's answer (downloads override this). */
    open fun download(conn: HttpURLConnection): HttpResponse {
        val code = conn.responseCode
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }
        return HttpResponse(code, text, requestTime = startTime, endTime = System.currentTimeMillis())
    }

    fun handleException(t: Throwable) {
        Logger2.log(tag, "request failed ${requestUrl()}: $t")
    }

    /** Sends the request on the background pool; the answer reaches [callback]. */
    fun execute(callback: Callback?) {
        BackgroundExecutor.TaskScheduler.submit {
            var resp = send()
            if (!resp.isSuccess && resp.exception != null && supportsResume()) resp = send()
            callback?.onStatus(resp.responseCode, resp.endTime - resp.requestTime)
            callback?.onResponse(resp)
        }
    }

    /** Sends the request on the calling thread and returns the answer. */
    fun executeSync(): HttpResponse = send()

    private fun send(): HttpResponse {
        startTime = System.currentTimeMillis()
        try {
            onStart()
        } catch (t: Throwable) {
            Logger2.log(t)
        }
        if (this is FileDownloadRequest || !HttpClientHolder.isUsable) {
            var conn: HttpURLConnection? = null
            return try {
                conn = URL(url()).openConnection() as HttpURLConnection
                conn.requestMethod = method
                conn.connectTimeout = connectTimeout().toInt()
                conn.readTimeout = readTimeout().toInt()
                headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                body?.let { b ->
                    conn.doOutput = true
                    contentType?.let { conn.setRequestProperty("Content-Type", it) }
                    conn.outputStream.use { it.write(b.toByteArray(Charsets.UTF_8)) }
                }
                download(conn)
            } catch (t: Throwable) {
                handleException(t)
                onFailure(t)
                conn?.disconnect()
                HttpResponse(0, exception = t, requestTime = startTime, endTime = System.currentTimeMillis())
            }
        }
        val result = if (HttpClientHolder.timeoutsEnabled) {
            OkHttpExecutor().execute(this).second
        } else {
            HttpExecutor().execute(this).second
        }
        result.exception?.let { onFailure(it) }
        return result
    }
}

/** The answer of an HttpRequest (same record as HttpResult). */
typealias HttpResponse = HttpResult

/** Whole text of the reader. */
internal fun BufferedReader.readAll(): String = readText()

/** Stack trace of the throwable as text. */
internal fun Throwable.stackTraceOf(): String = stackTraceToString()
