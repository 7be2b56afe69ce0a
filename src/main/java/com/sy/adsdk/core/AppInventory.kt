/*
 * Keeps an in-memory set of installed package names, saved in SharedPreferences as one
 * comma-joined string and loaded lazily the first time the inventory is read. refresh takes a list
 * of candidate package names. It first tries one scan of installed applications, keeping
 * non-system apps that are in the list, when the custom controller is absent or allows reading the
 * app list. If that scan is not allowed or finds nothing, it looks up each name by itself. A
 * non-empty result replaces the whole inventory and is saved, and inventoryJson exports the stored
 * names as a JSON array.
 */
package com.sy.adsdk.core

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import cn.daltador.privacy_proxy.PrivacyProxyCall
import com.sy.adsdk.api.SYCustomController
import org.json.JSONArray
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object AppInventory {
    private var prefs: SharedPreferences? = null
    /**
     * Package name to presence flag; every value this object writes is true, so the keys alone
     * carry the data.
     */
    private val inventory = ConcurrentHashMap<String, Boolean>() // 应用信息
    /**
     * Filled only from the saved "appinventory_pending" string during loadCache; nothing in this
     * object writes that key.
     */
    private val pendingList = CopyOnWriteArrayList<String>() // 待查询应用名
    /**
     * Busy flag for refresh; the finally block clears it on every exit path, including the early
     * returns.
     */
    private var updating = AtomicBoolean(false)
    private var initialized = false// 标志是否已被加载
    var enabled = true //开关

    // 打开 SharedPreferences
    private fun getPrefs(context: Context?): SharedPreferences? {
        // Once obtained, the instance is reused, so later calls ignore their context; with no
        // cached instance and a null context the result is null.
        if (prefs != null) return prefs
        return if (context != null) {
            context.getSharedPreferences("sp_ad_appinventory", Context.MODE_PRIVATE)
                .also { prefs = it }
        } else null
    }

    // 加载缓存
    @Synchronized
    private fun loadCache() {
        // initialized is set only after preferences were obtained, so a call made while the host
        // context is null leaves it false and a later call retries.
        if (initialized) return
        val start = SystemClock.elapsedRealtime()
        val context: Context? = AppHost.getInstance().context
        if (context != null ) {
            val preferences = getPrefs(context)
            if (preferences != null) {
                try {
                    val cache = preferences.getString("appinventory","")
                    val pending = preferences.getString("appinventory_pending","")
                    if (Logger2.isDebugEnabled()) {
                        Logger2.get().log("AppInventory load cache content="+cache+", cost="+(SystemClock.elapsedRealtime() - start))
                    }
                    if (!TextUtils.isEmpty(cache)) {
                        // For example, "a,b" gives inventory {a=true, b=true}; entries are merged
                        // into what the map already holds rather than replacing it.
                        val array = cache!!.split(",")
                        for (s in array) {
                            inventory[s] = true
                        }
                    }
                    if (!TextUtils.isEmpty(pending)) {
                        val array = pending!!.split(",")
                        for (s in array) {
                            pendingList.add(s)
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.get().log(e)
                }
                // Set even when parsing threw, so a corrupt cache is not parsed again on every
                // read.
                initialized = true
            }
        }
    }

    //数据回传
    val inventoryJson: JSONArray
        get() {
            // Makes sure saved entries are present before the map is read.
            loadCache()
            // 过滤出所有值为 true 的 key
            val installedApps = ArrayList<String?>()
            for (entry in inventory.entries) if (entry.value) installedApps.add(entry.key)

            // 如果没有 true 值
            if (installedApps.isEmpty()) return JSONArray()

            // 构造 JSON 数组
            val arr = JSONArray()
            for (key in installedApps) {
                arr.put(key)
            }
            return arr
        }

    /** Second name of inventoryJson, the form AdxDpActivity calls. */
    @JvmName("inventoryJsonArray")
    fun getInventoryJson(): JSONArray = inventoryJson

    /**
     * Replaces the inventory with the names from willList that are found installed. An empty list,
     * a null context, or both queries returning nothing leave the previous inventory as it was.
     */
    @Synchronized
    fun refresh(willList: MutableList<String?>) {
        try {
            if (willList.isEmpty()) return
            if (updating.get()) return
            // Marks the refresh as busy before any work; an overlapping call returns at the check
            // above until the finally block clears the flag.
            updating.compareAndSet(false, true)
            val context: Context? = AppHost.getInstance().context
            if (context == null) return
            val controller: SYCustomController? = AdCacheManager.customController
            // A null controller is treated the same as permission to read the app list.
            if (controller == null || controller.isCanReadApplist) {
                val map: MutableMap<String, Boolean>? = queryInstalled(willList, context)
                // A null map (permission refused on API 29 or an exception) or an empty map falls
                // through to the lookup of each name below.
                if (!map.isNullOrEmpty()) {
                    // Clearing before putAll makes this a replacement, so names no longer found
                    // drop out of the inventory.
                    inventory.clear()
                    inventory.putAll(map)
                    saveCache(context)
                    updating.compareAndSet(true, false)
                    return
                }
            }

            // 逐个应用名查询
            val map = queryPackages(context, willList)
            if (!map.isNullOrEmpty()) {
                inventory.clear()
                inventory.putAll(map)
                saveCache(context)
                updating.compareAndSet(true, false)
            }
        } catch (e: Throwable) {
            Logger2.get().log(e)
            updating.compareAndSet(true, false)
        } finally {
            updating.set(false)
        }
    }


    /**
     * Writes only the keys, joined by commas; loadCache sets each one back to true. For example,
     * keys a, b, c give "a,b,c", because the index check leaves no comma after the last key.
     */
    private fun saveCache(context: Context) {
        val sb = StringBuilder()
        var index = 0
        for (entry in inventory.entries) {
            sb.append(entry.key)
            if (index < inventory.size - 1) {
                sb.append(",") // 添加逗号分隔每个item
            }
            index++
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.get().log("AppInventory save cache=$sb")
        }
        val value = sb.toString()
        try {
            val prefs =
                getPrefs(context) ?: return
            val editor = prefs.edit()
            editor.putString("appinventory", value)
            editor.apply()
        } catch (e: Throwable) {
            Logger2.get().log(e)
        }
    }

    /**
     * Returns the installed non-system apps whose names are in list. It returns null on API 29
     * without QUERY_ALL_PACKAGES or on any throwable, and may return an empty map.
     */
    private fun queryInstalled(
        list: MutableList<String?>,
        context: Context
    ): MutableMap<String, Boolean>? {
        try {
            val pm = context.packageManager
            // Only API 29 checks QUERY_ALL_PACKAGES here; any result other than 0
            // (PackageManager.PERMISSION_GRANTED) is treated as refused.
            val api = Build.VERSION.SDK_INT
            // Android 10 上 QUERY_ALL_PACKAGES
            if (api == Build.VERSION_CODES.Q &&
                PermissionUtils.checkPermission(
                    context,
                    "android.permission.QUERY_ALL_PACKAGES"
                ) != 0
            ) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.get().log("AppInventory QUERY_ALL_PACKAGES not allow")
                }
                return null
            }
            // API 33 and above use the ApplicationInfoFlags overload; API 30 to 32 pass
            // GET_META_DATA through the proxy; older levels pass 0 through the proxy.
            val appInfos: MutableList<ApplicationInfo>? = if (api >= Build.VERSION_CODES.TIRAMISU) {
                pm.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else if (api >= Build.VERSION_CODES.R) {
                PrivacyProxyCall.Proxy.getInstalledApplications(pm, PackageManager.GET_META_DATA)
            } else {
                PrivacyProxyCall.Proxy.getInstalledApplications(pm, 0)
            }
            val map: MutableMap<String, Boolean> = LinkedHashMap()
            // A null list would throw and reach the catch, giving null; an app is kept only when
            // FLAG_SYSTEM is clear and its package name is in list.
            for (appInfo in appInfos!!) {
                // 用户安装的
                if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && list.contains(appInfo.packageName)) {
                    map[appInfo.packageName] = true
                }
            }
            return map
        } catch (e: Throwable) {
            Logger2.get().log(e)
        }
        return null
    }


    /**
     * Checks each name separately. It returns null only for an empty list; when nothing resolves
     * it returns an empty map.
     */
    private fun queryPackages(
        context: Context,
        list: MutableList<String?>
    ): MutableMap<String, Boolean>? {
        if (Logger2.isDebugEnabled()) {
            Logger2.get().log("AppInventory queryBatch pendingList=$list")
        }

        if (list.isEmpty()) {
            return null
        }

        val resultMap: MutableMap<String, Boolean> = LinkedHashMap()

        for (packageName in list) {
            try {
                val packageManager = context.packageManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The returned PackageInfo is discarded; a call that does not throw is what
                    // marks the package as present.
                    packageManager.getPackageInfo(packageName!!, PackageManager.PackageInfoFlags.of(0))
                } else {
                    PrivacyProxyCall.Proxy.getPackageInfo(packageManager, packageName!!, 0)
                }
            } catch (e: Throwable) {
                // A throwable, such as a package that is not found or a null name, skips that
                // entry.
                continue
            }
            resultMap[packageName!!] = true
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.get().log("AppInventory queryBatch map=$resultMap")
        }

        return resultMap
    }
}
