package com.sy.adsdk.core

/**
 * What PluginManager.load needs to install one plugin. name, defaultPluginVersion and config are
 * second names of bizKey, internalVersion and settings.
 */
class PluginConfig {
    var bizKey = ""
    var internalVersion = 0
    var settings: Any? = null
    var entryClassName = ""
    var minSupportVersion = 0
    var builtin = false

    var name: String
        get() = bizKey
        set(value) { bizKey = value }
    var defaultPluginVersion: Int
        get() = internalVersion
        set(value) { internalVersion = value }
    var config: Any?
        get() = settings
        set(value) { settings = value }

    override fun toString(): String =
        "PluginConfig(bizKey=$bizKey, internalVersion=$internalVersion, entryClassName=$entryClassName, " +
                "minSupportVersion=$minSupportVersion, builtin=$builtin)"
}
