/*
 * Loads plugins in the background and keeps the loaded ones in a process-wide registry. load
 * refuses a bizKey that is already registered and otherwise submits a PluginLoadTask. The task
 * builds the Plugin from its config, registers it before installing it and reports failures
 * through the callback. On first use the object also hooks app-wide events: configuration changes
 * are pushed into each plugin's resources, and going to the background asks each plugin to check
 * for an update.
 */
package com.sy.adsdk.core

import android.content.Context
import android.content.res.Configuration
import com.sy.adsdk.api.internal.IAppLifecycle
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Plugin registry keyed by bizKey. The map is concurrent, as load tasks write it off the main
 * thread while the main thread reads and iterates it.
 */
object PluginManager {
    private val plugins: MutableMap<String, Plugin> = ConcurrentHashMap()
    /**
     * Listeners per bizKey in registration order; addListener creates each list on first use.
     */
    internal val listeners: MutableMap<String, MutableList<PluginListener>> = LinkedHashMap()
    var initialized = false
    val instance: PluginManager get() = this

    /**
     * Runs once, when PluginManager is first accessed, so both hooks are attached by the first
     * load or lookup.
     */
    init {
        val configChangeListener = object : AppContextProvider.ConfigChangeListener {
            override fun onConfigurationChanged(newConfig: Configuration) {
                try {
                    for (pair in plugins) {
                        val instance = pair.value
                        // Plugins without an app context or without created resources are skipped.
                        // The rest get the new configuration with the host context's display
                        // metrics, so their resources resolve against it.
                        if (instance.appContext != null &&
                            instance.pluginResources?.resources != null) {
                            instance.pluginResources!!.resources!!.updateConfiguration(
                                newConfig,
                                instance.appContext!!.resources.displayMetrics
                            )
                        }
                    }
                } catch (t: Throwable) {
                    Logger2.logException(t)
                }
            }

            override fun onLowMemory() {}
        }
        AppContextProvider.configListeners.add(configChangeListener)
        AppContextProvider.addLifecycleListener(object : IAppLifecycle.Wrapper() {
            override fun onAppBackground(backgroundCount: Int, activeDuration: Long) {
                super.onAppBackground(backgroundCount, activeDuration)
                try {
                    for (pair in plugins) {
                        val instance = pair.value
                        // Only plugins that have an app context are asked to check for updates.
                        if (instance.appContext != null) {
                            instance.checkPluginUpdate()
                        }
                    }
                } catch (t: Throwable) {
                    Logger2.logException(t)
                }
            }
        })
    }

    /**
     * A bizKey already in the registry is ignored, and the callback is not invoked for it.
     */
    @Synchronized
    fun load(
        context: Context,
        config: PluginConfig,
        callback: ((Boolean, Plugin?) -> Unit)?
    ) {
        if (plugins.containsKey(config.bizKey)) {
            if (Logger2.debugEnabled) {
                Logger2.log("multi load plugin ${config.bizKey}")
            }
            return
        }

        BackgroundExecutor.TaskScheduler.submit(PluginLoadTask(config, callback, context))
    }

    fun getPlugin(bizKey: String): Plugin? {
        if (plugins.containsKey(bizKey)) {
            return plugins[bizKey]
        }
        return null
    }

    fun addListener(bizKey: String, listener: PluginListener) {
        listeners.getOrPut(bizKey) { mutableListOf() }.add(listener)
    }


    /**
     * Runs on BackgroundExecutor. This task invokes the callback only on failure; the task itself
     * is handed to PluginLoadListener along with the plugin.
     */
    class PluginLoadTask(
        private val config: PluginConfig,
        internal val callback: ((Boolean, Plugin?) -> Unit)?,
        private val context: Context
    ) : () -> Unit {
        override fun invoke() {
            if (Logger2.debugEnabled) {
                Logger2.log("plugin load start config = $config")
            }
            val startTime = System.currentTimeMillis()
            try {
                val plugin = Plugin()
                plugin.bizKey = config.bizKey
                plugin.internalVersion = config.internalVersion
                plugin.entryClassName = config.entryClassName
                plugin.config = config.settings
                plugin.minSupportVersion = config.minSupportVersion
                plugin.builtin = config.builtin
                plugin.listener = PluginLoadListener(this, plugin)
                // The plugin is registered before installPlugin, so a repeat load of the key is
                // refused while installation runs. The entry also stays if installPlugin throws.
                plugins[config.bizKey] = plugin
                plugin.installPlugin(context)
            } catch (t: Throwable) {
                Logger2.logException(t)
                // Failure is reported with a null plugin.
                callback?.invoke(false, null)
            }
            // The cost covers setup and installPlugin on this thread, on success and on failure.
            val cost = System.currentTimeMillis() - startTime
            if (Logger2.debugEnabled) {
                Logger2.log("plugin load finish cost=$cost")
            }
        }
    }
}
