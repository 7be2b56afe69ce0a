/*
 * Turns an HttpRequest into a blocking OkHttp call and returns an AdPair of a sent flag and an
 * HttpResponse. execute builds the headers and URL, gets a POST or PUT body from buildRequestBody,
 * picks a client and reads the response body as text. buildRequestBody chooses a raw, JSON or form
 * text body and may gzip it via createTextBody and createBytesBody. OkHttp factories are reached
 * by reflection that logs failures and yields null, while any throwable inside execute goes to
 * handleException, which treats missing class, method or field errors apart.
 */
package com.sy.adsdk.core

import android.os.SystemClock
import android.text.TextUtils
import com.sy.adsdk.api.ad.AdPair
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.io.NoSuchFileException
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Holds state for one call at a time: execute overwrites startTime and requestSent, and
 * handleException reads them back.
 */
class HttpExecutor {
    /**
     * Becomes true once the OkHttp request is built, so a failure while building reports false and
     * a later network failure reports true.
     */
    var requestSent = false
    /**
     * elapsedRealtime at the start of execute, used as requestTime and for the durations in logs.
     */
    var startTime: Long = 0
    /**
     * When true, the monitor client gets the request's timeouts and useCustomTimeouts is ignored.
     */
    var useMonitorClient = false
    /**
     * When true and useMonitorClient is false, the base client is copied with the request's
     * connect timeout, and its read timeout is used for both read and write.
     */
    var useCustomTimeouts = false

    // ==================== 工具方法 ====================

    private fun baseClient(): OkHttpClient {
        // Returns the client cached in HttpClientHolder when present, so calls share its
        // connection pool and default timeouts.
        HttpClientHolder.client?.let { return it }
        // These 5 s connect and 20 s read/write defaults apply whenever neither useMonitorClient
        // nor useCustomTimeouts is set.
        val cp = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .hostnameVerifier(HostVerifier.instance)
        // Keeps up to 10 idle connections, each for at most 5 minutes.
        cp.connectionPool(ConnectionPool(10, 5, TimeUnit.MINUTES))
        // 是否开启retry
        cp.retryOnConnectionFailure(false)
        // The client is stored before returning so later calls skip the builder; with retry
        // disabled, a connection failure reaches execute's catch instead of being retried.
        HttpClientHolder.client = cp.build()
        return HttpClientHolder.client!!
    }

// ==================== 请求体构建 ====================

    /**
     * 构建 RequestBody
     */
    fun buildRequestBody(request: HttpRequest): RequestBody? {
        // 未指定 contentType 时取请求头中的 Content-Type
        var contentType: String? = request.contentType
        // A null or empty contentType falls back to the header, e.g. contentType "" with
        // Content-Type "text/plain" gives text/plain.
        if (TextUtils.isEmpty(contentType)) {
            contentType = request.headers["Content-Type"]
        }
        if (Logger2.enabled) {
            Logger2.i("SYOkHttpRequestV3x", "contentType=$contentType")
        }

        // A preset body wins over params and is sent as text with the parsed media type.
        request.body?.let { body ->
            return createTextBody(parseMediaType(contentType), body, request.gzip)
        }

        val params = request.params
        // Only the literal "json" selects JSON; a full type such as "application/json" falls to
        // the form branch.
        return if (contentType == "json") {
            val jsonContentType = parseMediaType("application/json; charset=utf-8")
            val jsonString = JSONObject(params).toString()
            createTextBody(jsonContentType, jsonString, request.gzip)
        } else {
            // Each entry becomes URL-encoded key=value joined by &, e.g. {a: 1, b: "x y"} gives
            // a=1&b=x+y; empty params give an empty body.
            val formString = params.map {
                "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value.toString(), "UTF-8")}"
            }.joinToString("&")
            createTextBody(parseMediaType("application/x-www-form-urlencoded"), formString, request.gzip)
        }
    }

    /**
     * 构建文本 RequestBody，可选 gzip 压缩
     */
    fun createTextBody(mediaType: MediaType?, content: String, gzip: Boolean): RequestBody? {
        // use closes the GZIP stream first so its trailer is written before toByteArray reads the
        // compressed bytes.
        if (gzip) {
            val bos = ByteArrayOutputStream()
            GZIPOutputStream(bos).use { gz -> gz.write(content.toByteArray(Charsets.UTF_8)) }
            val result = createBytesBody(mediaType, bos.toByteArray())
            bos.close()
            return result
        }
        // If RequestBody.create(MediaType, String) is missing or fails, null is returned and
        // execute attaches no body, leaving the builder's default method.
        return runCatching {
            RequestBody::class.java.getMethod("create", MediaType::class.java, String::class.java)
                .invoke(null, mediaType, content) as RequestBody
        }.getOrElse {
            Logger2.i(it)
            null
        }
    }

    /**
     * 通过反射调用 MediaType.parse()
     */
    fun parseMediaType(contentType: String?):MediaType? {
        // A null result fails the non-null cast and is caught too, so any failure is logged and
        // gives null.
        return runCatching {
            MediaType::class.java.getMethod("parse", String::class.java)
                .invoke(null, contentType) as MediaType
        }.getOrElse {
            Logger2.i(it)
            null
        }
    }

    fun createBytesBody(mediaType: MediaType?, bytes: ByteArray): RequestBody? {
        // Same reflective pattern for the byte-array factory, used only for gzipped bodies.
        return runCatching {
            RequestBody::class.java.getMethod("create", MediaType::class.java, ByteArray::class.java)
                .invoke(null, mediaType, bytes) as RequestBody
        }.getOrElse {
            Logger2.i(it)
            null
        }
    }

// ==================== 异常分类处理 ====================

    /**
     * 处理网络请求异常，并根据异常类型记录日志。
     *
     * @param request          原始 HTTP 请求
     * @param throwable        捕获到的异常
     * @return AdPair<Boolean, HttpResponse>  requestSent（类/方法/字段缺失时为 false）+ 错误 HttpResponse
     */
    fun handleException(
        request: HttpRequest,
        throwable: Throwable,
    ): AdPair<Boolean, HttpResponse> {
        // Taken when the failure is handled, so endTime marks handling time rather than a
        // response.
        val endTime = SystemClock.elapsedRealtime()
        // The listed missing class, method or field errors, including those from getDeclaredMethod
        // in execute, set isUsable to false and report false whatever requestSent holds.
        when (throwable) {
            is NoSuchFileException,
            is NoSuchMethodException,
            is NoSuchMethodError,
            is NoClassDefFoundError,
            is NoSuchFieldError,
            is ExceptionInInitializerError -> {
                // 类、方法或字段缺失时标记客户端不可用
                HttpClientHolder.isUsable = false
                if (Logger2.enabled) {
                    Logger2.i(throwable)
                }
                return AdPair(
                    false,
                    HttpResponse(
                        responseCode = 0,
                        exception = throwable,
                        requestTime = startTime,
                        endTime = endTime
                    )
                )
            }

            else -> {
                // Other failures log the elapsed time and stack trace and return requestSent as it
                // stood when the throwable was raised.
                if (Logger2.enabled) {
                    val finalEndTime = SystemClock.elapsedRealtime()
                    Logger2.i("SYOkHttpRequestV3x", "<-- 请求失败 ${request.url()} (${finalEndTime - startTime}ms)")
                    Logger2.i("SYOkHttpRequestV3x", throwable.stackTraceToString())
                    Logger2.i("SYOkHttpRequestV3x", "<-- END HTTP (0-byte body)")
                }
                return AdPair(
                    requestSent,
                    HttpResponse(
                        responseCode = 0,
                        exception = throwable,
                        requestTime = startTime,
                        endTime = endTime
                    )
                )
            }
        }
    }

    // ==================== 核心执行 ====================

    fun execute(request: HttpRequest): AdPair<Boolean, HttpResponse> {
        // Declared outside try so the finally block can close whichever were opened, even on
        // failure.
        var byteStream: InputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        var okResponse: Response? = null
        try {
            // Reset on every call because handleException reads them back.
            startTime = SystemClock.elapsedRealtime()
            requestSent = false

            // 构建 OkHttp Request
            val builder = Request.Builder()

            val headersBuilder = Headers.Builder()
            for ((key, value) in request.headers) {
                headersBuilder.add(key, value)
            }
            builder.headers(headersBuilder.build())
            builder.url(request.url())

            // 设置请求方法和 RequestBody
            val method = request.method
            // Methods other than POST, PUT and GET keep the builder's default, which in OkHttp is
            // GET.
            when {
                method == "POST" -> {
                    buildRequestBody(request)?.let { builder.post(it) }
                }

                method == "PUT" -> {
                    buildRequestBody(request)?.let { builder.put(it) }
                }

                method == "GET" -> {
                    builder.get()
                }
            }

            val okRequest = builder.build()
            requestSent = true

            // 计算超时时间
            var connectTimeout = request.connectTimeout()
            var readTimeout = request.readTimeout()
            val currentClient = if (useMonitorClient) {
                HttpClientHolder.monitorClient.createClient(connectTimeout, readTimeout)
            } else {
                val base = baseClient()
                if (useCustomTimeouts) {
                    // newBuilder shares the base client's pool and settings, so only the timeouts
                    // differ.
                    base.newBuilder()
                        .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .build()
                } else {
                    base
                }
            }

            if (Logger2.enabled) {
                Logger2.i("okreq use monitor client=${useMonitorClient}，nokc=${useCustomTimeouts}, connectTimeout=${connectTimeout}, readTimeout=${readTimeout}， final client ctimeout=${currentClient.connectTimeoutMillis}, rtimeout=${currentClient.readTimeoutMillis}, wtimeout=${currentClient.writeTimeoutMillis}")
            }

            okResponse = currentClient.newCall(okRequest).execute()
            val responseClass = okResponse.javaClass
            // code, body and header are called by reflection. A missing method ends in
            // handleException and marks the client unusable.
            val code = responseClass.getDeclaredMethod("code").invoke(okResponse) as Int
            var okBody = responseClass.getDeclaredMethod("body").invoke(okResponse) as ResponseBody?

            val endTime = SystemClock.elapsedRealtime()

            try {
                // Listener errors are logged and swallowed so they cannot abort the read.
                request.listener?.onProgress(code, okBody?.contentLength() ?: 0L)
            } catch(throwable: Throwable) {
                Logger2.i(throwable)
            }
            // No body gives a result with the status code but no data.
            if (okBody == null) {
                return AdPair(
                    true,
                    HttpResponse(
                        responseCode = code,
                        exception = null,
                        requestTime = startTime,
                        endTime = endTime
                    )
                )
            }

            // 读取响应
            val headerMethod = responseClass.getDeclaredMethod("header", String::class.java)
            // A missing header becomes "", so only an exact "gzip" value can trigger
            // decompression.
            val encoding = headerMethod.invoke(okResponse, "content-encoding") as? String ?: ""
            byteStream = find(okBody.javaClass, "byteStream").invoke(okBody) as InputStream
            // Decompression happens only for 2xx responses; a gzip-encoded error body is read
            // as-is.
            byteStream = if (encoding == "gzip" && okResponse.isSuccessful) {
                GZIPInputStream(byteStream)
            } else {
                byteStream
            }

            isr = InputStreamReader(byteStream)
            br = BufferedReader(isr)
            // readText loads the whole body into memory as one string.
            val content = br.readText()

            if (Logger2.enabled) {
                Logger2.i("SYOkHttpRequestV3x", "<-- ${code} ${request.url()} (${endTime - startTime}ms)")
                if (encoding.isNullOrEmpty()) {
                    Logger2.i("SYOkHttpRequestV3x", "response data no compression")
                } else {
                    Logger2.i("SYOkHttpRequestV3x", "response data use ${encoding} compression")
                }
                Logger2.i("SYOkHttpRequestV3x", content)
                // The logged size is the UTF-8 length of the decoded text, so a gzipped body logs
                // its uncompressed size.
                val bodySize = content.toByteArray(charset = Charsets.UTF_8).size
                Logger2.i("SYOkHttpRequestV3x", "<-- END HTTP (${bodySize}-byte body)")
            }

            // Only the header value "1" marks the body as encrypted; absent or other values give
            // false.
            val encStr = headerMethod.invoke(okResponse, "X-Ads-Enc") as String?
            val isEncrypted = TextUtils.equals(encStr, "1")

            return AdPair(
                true,
                HttpResponse(
                    responseCode = code,
                    data = content,
                    exception = null,
                    encrypted = isEncrypted,
                    requestTime = startTime,
                    endTime = endTime
                )
            )
        } catch (throwable: Throwable) {
            // Any throwable, reflection and linkage errors included, becomes an error HttpResponse
            // instead of propagating.
            return handleException(request, throwable)
        } finally {
            // Each close is wrapped separately so one failure does not skip the rest.
            try { byteStream?.close()} catch (t: Throwable){ Logger2.i(t) }
            try { isr?.close() } catch (t: Throwable){ Logger2.i(t) }
            try { br?.close() } catch (t: Throwable){ Logger2.i(t) }
            try { okResponse?.close() } catch (t: Throwable){ Logger2.i(t) }
        }
    }
}
