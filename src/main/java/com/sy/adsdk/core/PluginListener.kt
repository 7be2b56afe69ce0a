package com.sy.adsdk.core

/** Told when the plugin it was added for (PluginManager.addListener) has loaded. */
interface PluginListener {
    fun onPluginLoaded(plugin: Plugin)
}
