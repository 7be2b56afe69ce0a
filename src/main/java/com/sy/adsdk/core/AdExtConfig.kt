/*
 * Wraps an ad extension JSON object: the fixed scalar settings are read once at construction,
 * while the slot extension and monitor headers are read from the same object only when asked for.
 */
package com.sy.adsdk.core

import org.json.JSONObject

class AdExtConfig(private val json: JSONObject) {
    val interval: Int = json.optInt("interval")
    /**
     * org.json's optDouble yields NaN rather than 0 when the key is missing, so any comparison
     * against this value is then false.
     */
    val triggerAngle: Double = json.optDouble("shake_mode")
    val dpOnly: Int = json.optInt("click_type", 0)
    val landingPage: Int = json.optInt("brower_mode")
    val reportPackage: String = json.optString("report_pkg")
    val reportRefer: String = json.optString("report_refer")
    val reqFreq: Int = json.optInt("req_freq")
    val minReqInterval: Int = json.optInt("min_req_interval")
    private var monitorHeaders: MutableMap<String, String>? = null

    fun getSlotExt(): JSONObject? = json.optJSONObject("slot_ext")


    /**
     * Builds the header map on the first call and caches it, so later calls return that same map.
     * When monitor_header is absent, the result is an empty map, not null.
     */
    fun getMonitorHeader(): Map<String, String>? {
        if (monitorHeaders == null) {
            monitorHeaders = mutableMapOf()
            val monitorHeader = json.optJSONObject("monitor_header")
            if (monitorHeader != null) {
                val keys = monitorHeader.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    monitorHeaders?.put(key, monitorHeader.optString(key))
                }
            }
        }
        return monitorHeaders
    }
}
