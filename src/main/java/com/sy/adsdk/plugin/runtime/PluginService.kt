package com.sy.adsdk.plugin.runtime

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder

/**
 * Base of a service that lives in a plugin. The host's StubService creates it from the plugin's
 * class loader and forwards its own lifecycle calls; the defaults match android.app.Service.
 */
abstract class PluginService {
    open fun onCreate() {}
    open fun onBind(intent: Intent?): IBinder? = null
    open fun onRebind(intent: Intent?) {}
    open fun onUnbind(intent: Intent?): Boolean = false
    open fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = Service.START_STICKY
    open fun onConfigurationChanged(newConfig: Configuration) {}
    /** Called before onDestroy when the host stops a service that was only bound. */
    open fun onCallStop() {}
    open fun onDestroy() {}
}
