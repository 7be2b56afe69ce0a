package com.sy.adsdk.api.internal

import android.app.Activity
import org.json.JSONObject

/** Where the loaded plugin offers its own app opener; null while no plugin has set one. */
object AdPluginProxy {
    interface RemoteOpen {
        fun openOnly(activity: Activity, data: JSONObject, categoryOnly: Boolean, params: Map<String, Any?>): Boolean
        fun openOnly(activity: Activity, data: String?, categoryOnly: Boolean, params: Map<String, Any?>): Boolean
    }

    private var remoteOpen: RemoteOpen? = null

    /** The plugin hands its opener here. */
    @JvmStatic
    fun setRemoteOpen(open: RemoteOpen?) {
        remoteOpen = open
    }

    @JvmStatic
    fun getRemoteOpen(): RemoteOpen? = remoteOpen
}
