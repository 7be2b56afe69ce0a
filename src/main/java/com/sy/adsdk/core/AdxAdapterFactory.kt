package com.sy.adsdk.core

import android.app.Application
import com.sy.adsdk.api.SYAdInitConfig

/** Listens for the "syadv2" plugin on behalf of the ADX adapter. */
class AdxAdapterFactory(val app: Application, val config: SYAdInitConfig) : PluginListener {
    override fun onPluginLoaded(plugin: Plugin) {
        if (Logger2.isDebug) Logger2.log("syadx plugin loaded version=${plugin.loadedVersion}")
    }
}
