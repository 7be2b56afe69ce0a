package com.sy.adsdk.core

/** The configuration listeners ComponentCallbacksDispatcher fans out to (kept by AppContextProvider). */
internal object ComponentCallbacksRegistry {
    val configListeners: List<AppContextProvider.ConfigChangeListener>
        get() = AppContextProvider.configChangeListeners
}
