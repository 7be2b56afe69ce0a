/*
 * Forwards system configuration-change and low-memory callbacks to every listener in
 * ComponentCallbacksRegistry.configListeners, in that collection's iteration order, and logs each
 * configuration change.
 */
package com.sy.adsdk.core

import android.content.ComponentCallbacks
import android.content.res.Configuration

class ComponentCallbacksDispatcher : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.e("newConfig=$newConfig")
        for (listener in ComponentCallbacksRegistry.configListeners) {
            listener.onConfigurationChanged(newConfig)
        }
    }

    override fun onLowMemory() {
        for (listener in ComponentCallbacksRegistry.configListeners) {
            listener.onLowMemory()
        }
    }
}
