package com.sy.adsdk.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.concurrent.thread

/**
 * Fires one tracker URL of an ad (GET) off the calling thread and tells done whether the tracker
 * answered with a 2xx code; params go with the request as query parameters, the URL's own text
 * (and its __MACRO__ forms, MacroReplacer's) stays as it is. When the "sy.server" setting is
 * present the request goes to that base, keeping the tracker's path and query.
 */
class ReportRequest(val url: String) {
    var type: Int = 0
    var slotId: String? = null
    var adCodeId: String? = null
    var adId: String? = null
    var requestId: String? = null
    val params = LinkedHashMap<String, Any?>()

    fun withSlotId(value: String?) = apply { slotId = value }
    fun withAdCodeId(value: String?) = apply { adCodeId = value }
    fun withAdId(value: String?) = apply { adId = value }
    fun withRequestId(value: String?) = apply { requestId = value }
    fun withParams(map: Map<String, Any?>) = apply { params.putAll(map) }

    fun send(done: (Boolean) -> Unit) {
        thread(name = "syad_report") {
            val ok = try {
                val withParams = target(url).toHttpUrl().newBuilder()
                params.forEach { (k, v) -> withParams.addQueryParameter(k, v?.toString() ?: "") }
                client.newCall(Request.Builder().url(withParams.build()).build()).execute().use { it.isSuccessful }
            } catch (e: Throwable) {
                Logger2.log(e)
                false
            }
            if (Logger2.debugEnabled) Logger2.log("report type=$type slot=$slotId ad=$adId ok=$ok")
            done(ok)
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        /** The URL to call: the "sy.server" base with the URL's path and query, when that is set. */
        fun target(url: String): String {
            val base = System.getProperty("sy.server") ?: return url
            val parsed = url.toHttpUrlOrNull() ?: return url
            return base.trimEnd('/') + parsed.encodedPath + (parsed.encodedQuery?.let { "?$it" } ?: "")
        }
    }
}
