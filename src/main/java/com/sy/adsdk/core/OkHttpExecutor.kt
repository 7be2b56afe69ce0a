/*
 * Runs one HttpRequest synchronously through OkHttp and returns an AdPair of a flag and an
 * HttpResult. execute first calls buildOkRequest, which stamps startTimeMillis and requestBuilt.
 * It then picks a client with selectClient, runs the call, reads the body as text (gunzipping it
 * when allowed) and closes every stream in finally. Any throwable, whether from building or from
 * the call, goes through toErrorResult. The four mutable fields carry state from building to the
 * result, so each execute overwrites the values left by the previous one.
 */
package com.sy.adsdk.core

import android.os.SystemClock
import android.text.TextUtils
import com.sy.adsdk.api.ad.AdPair
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

internal class OkHttpExecutor {

    /**
     * Logs any throwable from close instead of rethrowing it, so cleanup in execute's finally
     * cannot replace the value the method is returning.
     */
    private class Closer {
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Throwable) {
                    Logger2.instance.logError(e)
                }
            }
        }
    }

    companion object {
        private val closer = Closer()
    }

    /**
     * Set from SystemClock.elapsedRealtime() when building starts; both success and error results
     * report it as their start time.
     */
    var startTimeMillis = 0L
    /**
     * Reset to false when building starts and set to true only after Request.build returns.
     * toErrorResult uses it as the flag for ordinary errors, so a failed call yields true and a
     * failed build yields false.
     */
    var requestBuilt = false
    /**
     * When true, every request gets a newly created client using the request's own timeouts, and
     * the shared client is bypassed.
     */
    var useFreshClient = false
    /**
     * Only read on the shared-client path; when true, a copy of the shared client is built with
     * the request's millisecond timeouts.
     */
    var customTimeouts = false

    /**
     * Returns (true, result) whenever any response arrives, whatever its status code; the flag is
     * false only for build failures or the error types singled out in toErrorResult.
     */
    fun execute(request: HttpRequest): AdPair<Boolean, HttpResult> {
        val okRequest = try {
            buildOkRequest(request)
        } catch (e: Throwable) {
            return toErrorResult(request, e)
        }

        // Declared outside the try so that finally can close whatever was opened before a failure.
        var filteredReader: InputStream? = null
        var responseBodyReader: InputStreamReader? = null
        var bufferedReader: BufferedReader? = null
        var response: Response? = null

        try {
            val client = selectClient(request)
            val logger = Logger2.instance
            if (Logger2.debugEnabled) {
                logger.log("okreq use monitor client=$useFreshClient" + "，nokc=$customTimeouts, " + "connectTimeout=${request.connectTimeout()}, readTimeout=${request.readTimeout()}，" + " final client ctimeout=${client.connectTimeoutMillis}, rtimeout=${client.readTimeoutMillis}, wtimeout=${client.writeTimeoutMillis}")
            }

            response = client.newCall(okRequest).execute()
            val endTimeMillis = SystemClock.elapsedRealtime()
            val code = response.code
            val responseBody = response.body
            try {
                // Listener failures are logged and swallowed so they cannot turn a received
                // response into an error; a missing body reports 0, while OkHttp reports -1 for an
                // unknown length.
                request.listener?.onResponse(code, responseBody?.contentLength() ?: 0L)
            } catch (e: Throwable) {
                Logger2.instance.logError(e)
            }
            val body = if (responseBody != null) {
                val contentEncoding = response.header("content-encoding") ?: ""
                val logger = Logger2.instance
                // Only successful responses are decompressed
                filteredReader = if ("gzip".equals(contentEncoding) && response.isSuccessful) {
                    GZIPInputStream(responseBody.byteStream())
                } else {
                    responseBody.byteStream()
                }
                responseBodyReader = InputStreamReader(filteredReader)
                bufferedReader = BufferedReader(responseBodyReader)
                val responseBodyContent = bufferedReader.readAll()
                if (Logger2.debugEnabled) {
                    logger.log("OkHttpRequest", "<-- $code ${request.url()} " + "(${endTimeMillis - startTimeMillis}ms)")
                    if (TextUtils.isEmpty(contentEncoding)) {
                        logger.log("OkHttpRequest", "response data no compression")
                    } else {
                        logger.log("OkHttpRequest", "response data use $contentEncoding compression")
                    }
                    logger.log("OkHttpRequest", responseBodyContent)
                    // Counts the UTF-8 bytes of the decoded text, not the wire bytes: a 1,000-byte
                    // gzip payload that expands to 4,000 bytes logs 4000.
                    val bytesOfBody = responseBodyContent.toByteArray(Charsets.UTF_8)
                    logger.log("OkHttpRequest", "<-- END HTTP (${bytesOfBody.size}-byte body)")
                }
                // True only when the X-Ads-Enc header is exactly "1"; an absent header gives
                // false.
                val isEnc = TextUtils.equals(response.header("X-Ads-Enc"), "1")
                val result = HttpResult(code, responseBodyContent, null, null, isEnc, startTimeMillis, endTimeMillis)
                AdPair(true, result)
            } else {
                val result = HttpResult(code, null, null, null, false, startTimeMillis, endTimeMillis)
                AdPair(true, result)
            }
            return body
        } catch (e: Throwable) {
            return toErrorResult(request, e)
        } finally {
            // Each close is quiet, so one failure does not skip the rest; closing the Response
            // releases its connection.
            closer.closeQuietly(filteredReader)
            closer.closeQuietly(responseBodyReader)
            closer.closeQuietly(bufferedReader)
            closer.closeQuietly(response)
        }
    }

    /**
     * Chooses between a per-request client, the shared client as is, or a copy of the shared
     * client with the request's timeouts.
     */
    private fun selectClient(request: HttpRequest): OkHttpClient {
        return if (useFreshClient) {
            HttpClientHolder.freshFactory.create(request.connectTimeout(), request.readTimeout())
        } else {
            // Lazily create the shared client
            if (HttpClientHolder.sharedClient == null) {
                // Built on the first shared-path call: 5 s connect, 20 s read and write, up to 10
                // idle connections kept for 5 minutes, and no automatic retry.
                HttpClientHolder.sharedClient = OkHttpClient.Builder()
                    .connectTimeout(5L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .hostnameVerifier(HttpClientHolder.HostVerifier)
                    .connectionPool(ConnectionPool(10, 5L, TimeUnit.MINUTES))
                    .retryOnConnectionFailure(false)
                    .build()
            }
            val sharedClient = HttpClientHolder.sharedClient!!
            if (customTimeouts) {
                // The write timeout also takes readTimeout(), so a readTimeout of 8000 gives 8 s
                // for both reading and writing.
                sharedClient.newBuilder()
                    .connectTimeout(request.connectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.readTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(request.readTimeout(), TimeUnit.MILLISECONDS)
                    .build()
            } else {
                sharedClient
            }
        }
    }

    /**
     * NoSuchFileException and missing-class, missing-method, missing-field or static-initializer
     * errors clear HttpClientHolder.timeoutsEnabled and give the flag false. Any other throwable
     * gives requestBuilt as the flag; both results carry status 0 and the throwable.
     */
    fun toErrorResult(request: HttpRequest, e: Throwable): AdPair<Boolean, HttpResult> {
        val respEndTime = SystemClock.elapsedRealtime()
        return if (e is NoSuchFileException || e is NoSuchMethodException || e is NoSuchMethodError || e is NoClassDefFoundError || e is NoSuchFieldError || e is ExceptionInInitializerError) {
            HttpClientHolder.timeoutsEnabled = false
            val logger = Logger2.instance
            if (Logger2.debugEnabled) {
                logger.logError(e)
            }
            AdPair(false, HttpResult(0, null, e, null, false, startTimeMillis, respEndTime))
        } else {
            val logger = Logger2.instance
            if (Logger2.debugEnabled) {
                val respEndTime = SystemClock.elapsedRealtime()
                logger.log("OkHttpRequest", "<-- 请求失败 ${request.url()} (${respEndTime - startTimeMillis}ms)")
                logger.log("OkHttpRequest", e.stackTraceOf())
                logger.log("OkHttpRequest", "<-- END HTTP (0-byte body)")
            }
            AdPair(requestBuilt, HttpResult(0, null, e, null, false, startTimeMillis, respEndTime))
        }
    }

    /**
     * Header entries are copied one by one, and method names are matched case-sensitively. Any
     * method other than POST, PUT or GET leaves OkHttp's default, which is GET.
     */
    private fun buildOkRequest(request: HttpRequest): Request {
        startTimeMillis = SystemClock.elapsedRealtime()
        requestBuilt = false
        val builder = Request.Builder()
        val headers = request.headers
        val headerBuilder = Headers.Builder()
        for (entry in headers.entries) {
            headerBuilder.add(entry.key, entry.value)
        }
        builder.headers(headerBuilder.build())
        builder.url(request.url())
        val reqMethod = request.method
        if (TextUtils.equals(reqMethod, "POST")) {
            val body = buildRequestBody(request)
            if (body != null) {
                builder.post(body)
            }
        } else if (TextUtils.equals(reqMethod, "PUT")) {
            val body = buildRequestBody(request)
            if (body != null) {
                builder.put(body)
            }
        } else if (TextUtils.equals(reqMethod, "GET")) {
            builder.get()
        }
        val okRequest = builder.build()
        requestBuilt = true
        return okRequest
    }

    /**
     * The body comes from rawBody when it is present, otherwise from params. The content type is
     * request.contentType unless that is empty, and the Content-Type header otherwise; with a raw
     * body, an unparsable type gives a null media type.
     */
    fun buildRequestBody(request: HttpRequest): RequestBody? {
        val contentType =
            request.contentType.takeIf { !TextUtils.isEmpty(it) } ?: request.headers["Content-Type"]
        if (Logger2.debugEnabled) {
            Logger2.instance.log("OkHttpRequest", "contentType=$contentType")
        }
        val rawBody = request.rawBody
        if (rawBody != null) {
            val mediaType = if (contentType != null) contentType.toMediaTypeOrNull() else null
            return createBody(mediaType, rawBody, request.compressed)
        }
        val map = request.params
        // Only the literal "json" selects JSON, so "application/json" falls through to form
        // encoding.
        if (TextUtils.equals(contentType, "json")) {
            val jsonBody = JSONObject(map).toString()
            return createBody("application/json; charset=utf-8".toMediaTypeOrNull(), jsonBody, request.compressed)
        } else {
            //key=value urlencode
            val formBody =
                map.entries.map { k -> URLEncoder.encode(k.key, "UTF-8") + "=" + URLEncoder.encode(k.value.toString(), "UTF-8") }
                    .joinToString("&")
            return createBody("application/x-www-form-urlencoded".toMediaTypeOrNull(), formBody, request.compressed)
        }
    }

    fun createBody(mediaType: MediaType?, bodyStr: String, compress: Boolean): RequestBody {
        var body: RequestBody
        if (compress) {
            val buffer = ByteArrayOutputStream()
            // use closes the gzip stream, which writes the trailer before toByteArray reads the
            // buffer; reading it earlier would give a truncated stream.
            GZIPOutputStream(buffer).use { gzip ->
                gzip.write(bodyStr.toByteArray(Charsets.UTF_8))
            }
            val gzipped = buffer.toByteArray()
            body = gzipped.toRequestBody(mediaType)
            buffer.close()
        } else {
            body = bodyStr.toRequestBody(mediaType)
        }
        return body
    }

}
