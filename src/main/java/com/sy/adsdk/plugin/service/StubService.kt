/*
 * Hosts service classes loaded from plugins inside one stub Android service, routing each
 * lifecycle call by the plugin key and service class name carried in the intent extras.
 * obtainRecord builds or reuses a PluginRecord, instantiating the class through the plugin's dex
 * class loader, and the shared records map caches it under the combined key. Start, bind, rebind
 * and unbind calls are forwarded to the matching instance, while configuration changes and
 * destruction reach every cached instance. The started flag decides whether an unbind ends an
 * instance, and onDestroy empties the whole map.
 */
package com.sy.adsdk.plugin.service

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import android.text.TextUtils
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.PluginManager
import com.sy.adsdk.plugin.runtime.PluginService
import java.util.concurrent.ConcurrentHashMap

class StubService : Service() {
    companion object {
        private const val EXTRA_PLUGIN_KEY = "plugin_key"
        private const val EXTRA_PLUGIN_SERVICE = "plugin_service_name"

        // Loaded plugin services, keyed by "<pluginKey>-<serviceName>"
        @JvmField
        val records: ConcurrentHashMap<String, PluginRecord> = ConcurrentHashMap()
    }

    /**
     * One cached plugin service instance: key is its entry name in records, and started tells
     * whether a start call has reached it, which onUnbind checks before tearing it down.
     */
    inner class PluginRecord{
        var key = ""
        var service: PluginService? = null
        var started = false
    }
    /**
     * Returns the cached record for the intent or creates one; a missing extra, unknown plugin,
     * service name absent from the plugin's serviceMap or missing class loader yields null, and so
     * does any thrown error, including a class that cannot be loaded or is not a PluginService.
     */
    fun obtainRecord(intent: Intent?): PluginRecord? {
        if(intent == null) return null
        try {
            val pluginKey = intent.getStringExtra(EXTRA_PLUGIN_KEY)
            val serviceName = intent.getStringExtra(EXTRA_PLUGIN_SERVICE)
            if(TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(pluginKey)) return null
            // For example plugin key "ad" and service "com.example.S" give the key
            // "ad-com.example.S".
            val recordKey = "$pluginKey-$serviceName"
            val last = records[recordKey]
            if(last != null){
                return last
            }

            val record = PluginRecord()
            val plugin = PluginManager.instance.getPlugin(pluginKey!!)
            if(plugin == null){
                Logger2.logger.log("not found plugin key=$pluginKey")
                return null
            }
            val info = plugin.serviceMap[serviceName!!]
            if(info == null){
                Logger2.logger.log("not found serverInfo key=$pluginKey")
                return null
            }
            val dexClassLoader = plugin.dexClassLoader
            if(dexClassLoader == null){
                Logger2.logger.log("not found pluginClassLoader key=$pluginKey")
                return null
            }
            record.key = recordKey
            // The class needs a no-argument constructor; onCreate runs before the record is
            // cached, so if it throws nothing is stored and the next intent tries again.
            val service = dexClassLoader.loadClass(serviceName).newInstance() as PluginService
            service.onCreate()
            record.service = service
            records.set(recordKey, record)

            return record
        } catch (t: Throwable) {
            Logger2.logger.log(t)
        }
        return null
    }

    override fun onBind(intent: Intent?): IBinder? {
        try {
            val record = obtainRecord(intent)
            Logger2.logger.log("onStart record=$record")
            if(record == null || record.service == null) return null
            val service = record.service
            // The plugin's binder is handed back as this stub's own, so clients talk to the plugin
            // service directly; null leaves the binding without one.
            if(service != null) return service.onBind(intent)
        } catch (t: Throwable) {
            Logger2.logger.log(t)
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reaches every cached instance, not only those the current caller bound or started.
        records.values.forEach { it.service?.onConfigurationChanged(newConfig) }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        records.values.forEach { it.service?.onDestroy() }
        // The destroyed instances are dropped, so the next start of this service creates them anew.
        records.clear()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onRebind(intent: Intent?) {
        try {
            val record = obtainRecord(intent)
            Logger2.logger.log("onStart record=$record")
            if(record == null || record.service == null) return
            val service = record.service
            if(service != null) service.onRebind(intent)
        } catch (t: Throwable) {
            Logger2.logger.log(t)
        }
        super.onRebind(intent)
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        if(intent == null) return
        try {
            val record = obtainRecord(intent)
            Logger2.logger.log("onStart record=$record")
            if(record == null || record.service == null) return

            // Set before forwarding so a later onUnbind keeps this instance alive.
            record.started = true
            record.service?.onStartCommand(intent, 0, startId)
        } catch (t: Throwable) {
            Logger2.logger.log(t)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            val record = obtainRecord(intent)
            Logger2.logger.log("onStart record=$record")
            if(record == null || record.service == null) return super.onStartCommand(intent, flags, startId)

            // Marked started here too, as the base call that reaches onStart is not made.
            record.started = true
            return record.service!!.onStartCommand(intent, flags, startId)
        } catch (t: Throwable) {
            Logger2.logger.log(t)
            return super.onStartCommand(intent, flags, startId)
        }
    }

    override fun onUnbind(intent: Intent?): Boolean {
        try {
            val record = obtainRecord(intent)
            Logger2.logger.log("onStart record=$record")
            if(record == null || record.service == null) return super.onUnbind(intent)

            val service = record.service
            if(service != null){
                // ret goes back to the system unchanged, so the plugin decides whether onRebind is
                // called on the next bind.
                val ret = service.onUnbind(intent)
                // A service that was only bound, never started, is torn down once unbound
                if(!record.started){
                    service.onCallStop()
                    service.onDestroy()
                    // With the key gone, the next bind intent makes obtainRecord build a fresh
                    // instance.
                    records.remove(record.key)
                }
                return ret
            }
            return super.onUnbind(intent)
        } catch (t: Throwable) {
            Logger2.logger.log(t)
            return super.onUnbind(intent)
        }
    }

    override fun stopService(name: Intent?): Boolean {
        return super.stopService(name)
    }

}
