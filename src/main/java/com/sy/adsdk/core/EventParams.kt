/*
 * Collects an analytics event's parameters in an ordered map. EventParams exposes fixed keys as
 * properties backed by that same map, so toJson writes them under the property names.
 */
package com.sy.adsdk.core

import org.json.JSONObject

/** An analytics event's key/value bag; the named fields are stored under their own names. */
open class IEventParams {
    @JvmField
    var loadTime: Long = 0L
    @JvmField
    var errorStr: String? = null

    val values: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * Returns this so calls can be chained. A null value is kept in the map but left out of the
     * JSON.
     */
    fun put(key: String, value: Any?): IEventParams = apply { values[key] = value }

    fun toJson(): JSONObject {
        val json = JSONObject()
        values.forEach { (k, v) -> if (v != null) json.put(k, v) }
        // A zero loadTime counts as unset and is omitted.
        if (loadTime != 0L) json.put("loadTime", loadTime)
        errorStr?.let { json.put("errorStr", it) }
        return json
    }
}

class EventParams : IEventParams() {
    /**
     * withDefault makes reading an unset property return null instead of throwing. Writes go
     * through to values: slotId = "s1" makes toJson contain "slotId":"s1".
     */
    private val fields = values.withDefault { null }

    var slotId: Any? by fields
    var requestId: Any? by fields
    var originRequestId: Any? by fields
    var time: Any? by fields
    var type: Any? by fields
    var costTime: Any? by fields
    var duration: Any? by fields
    var code: Any? by fields
    var errorCode: Any? by fields
    var errorMessage: Any? by fields
    var errorDetail: Any? by fields
    var errorStack: Any? by fields
    var extraInfo: Any? by fields
    var extra: Any? by fields
    var api: Any? by fields
    var processName: Any? by fields
    var adData: Any? by fields
    var inventory: Any? by fields
    var targetPackage: Any? by fields
    var rewardArrived: Any? by fields
}
