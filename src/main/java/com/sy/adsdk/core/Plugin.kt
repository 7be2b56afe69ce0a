package com.sy.adsdk.core

import android.content.Context
import android.content.res.Resources
import org.json.JSONObject
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * One installed plugin. installPlugin loads the newest downloaded version
 * (files/syad/plugin/dld/<bizKey>/<version>_<name>, at least minSupportVersion) or, for a builtin
 * plugin, the version shipped inside the host; then it creates the entry class and reads the
 * service names it declares (its getServices()). checkPluginUpdate asks the config server for a
 * newer version, which PluginQueryCallback downloads for the next start.
 */
class Plugin {
    var bizKey = ""
    var internalVersion = 0
    var entryClassName = ""
    var config: Any? = null
    var minSupportVersion = 0
    var builtin = false
    var listener: PluginLoadListener? = null
    var appContext: Context? = null
    var pluginResources: PluginResources? = null
    var loadedVersion = 0
    var dexClassLoader: ClassLoader? = null
    var entry: Any? = null
    val serviceMap: MutableMap<String, String> = ConcurrentHashMap()

    class PluginResources(@JvmField val resources: Resources?)

    fun installPlugin(context: Context) {
        val ctx = context.applicationContext ?: context
        appContext = ctx
        val download = File(ctx.filesDir, "syad/plugin/dld/$bizKey").listFiles()
            ?.mapNotNull { f -> f.name.substringBefore('_').toIntOrNull()?.let { it to f } }
            ?.filter { it.first >= minSupportVersion }
            ?.maxByOrNull { it.first }
        if (download == null && !builtin) {
            throw IllegalStateException("no plugin file for $bizKey")
        }
        // The builtin version has no file of its own: its classes ship inside the host.
        val optDir = File(ctx.filesDir, "syad/plugin/opt/$bizKey").apply { mkdirs() }
        val loader = PluginClassLoader(download?.second?.absolutePath ?: "", optDir.absolutePath, null, javaClass.classLoader!!)
        val entryObj = loader.loadClass(entryClassName).getDeclaredConstructor().newInstance()
        (entryObj.javaClass.getMethod("getServices").invoke(entryObj) as Collection<*>).forEach {
            serviceMap[it.toString()] = bizKey
        }
        entry = entryObj
        dexClassLoader = loader
        loadedVersion = download?.first ?: internalVersion
        pluginResources = PluginResources(ctx.resources)
        if (Logger2.debug) {
            Logger2.log("plugin $bizKey installed version=$loadedVersion services=${serviceMap.keys}")
        }
        listener?.onLoadSuccess()
    }

    fun checkPluginUpdate() {
        val ctx = appContext ?: return
        val info = PluginInfo(bizKey, loadedVersion, System.currentTimeMillis(), ctx) { version, path ->
            if (Logger2.debug) Logger2.log("plugin $bizKey version $version saved to $path for the next start")
        }
        val body = JSONObject()
            .put("app_id", InitConfigHolder.config?.appId)
            .put("biz_key", bizKey)
            .put("plugin_version", loadedVersion)
            .put("min_support_version", minSupportVersion)
        HttpRequest(CryptoUtils.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==") + "/sdk_config/v3/plugin")
            .setBody(body.toString())
            .header("Content-Type", "application/json")
            .execute(PluginQueryCallback(info))
    }
}
