package com.sy.adsdk.core

/**
 * Ends one PluginLoadTask that succeeded: tells the listeners added for the plugin's key, then
 * answers the task's callback.
 */
class PluginLoadListener(
    private val task: PluginManager.PluginLoadTask,
    private val plugin: Plugin
) {
    fun onLoadSuccess() {
        PluginManager.listeners[plugin.bizKey]?.toList()?.forEach {
            try {
                it.onPluginLoaded(plugin)
            } catch (t: Throwable) {
                Logger2.logException(t)
            }
        }
        task.callback?.invoke(true, plugin)
    }
}
