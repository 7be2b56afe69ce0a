package com.sy.adsdk.core

import android.content.Context

/**
 * One plugin update query: the plugin's key and loaded version, when the query started, and what
 * receives the downloaded file (new version, file path).
 */
class PluginInfo(
    @JvmField val bizKey: String,
    @JvmField val version: Int,
    @JvmField val startTime: Long,
    @JvmField val context: Context,
    @JvmField val callback: ((Int, String) -> Unit)?
) {
    val key: String get() = bizKey
}
