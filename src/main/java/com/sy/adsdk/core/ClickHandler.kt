package com.sy.adsdk.core

import android.content.Context
import org.json.JSONObject

/** Opens an ad's deeplink or app on behalf of the plugin. */
interface ClickHandler {
    fun openDpOnly(
        ctx: Context?,
        onlyDp: Boolean,
        obj: JSONObject?,
        additions: Map<String, Any>,
        callback: (Boolean, Int) -> Unit
    ): Boolean
}
