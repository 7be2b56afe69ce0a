package com.sy.adsdk.core

import org.json.JSONObject

/** One tracked event waiting to be stored: its name (target / eventKey), fields and time. */
class AdEvent(val target: String, val params: JSONObject, val timestamp: Long = System.currentTimeMillis()) {
    val eventKey: String get() = target
}
