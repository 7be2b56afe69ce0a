/*
 * Reads facts about the host app and other installed packages through PackageManager and
 * ActivityManager. Where the code branches, API 33 and later use the flags-based calls, and
 * several lookups go through PrivacyProxyCall.Proxy. Host-app values (label, version name, process
 * name, first install time) and the Huawei ID version code are kept in private fields after the
 * first successful read, and getVersionNameOf caches other packages' info in packageInfoCache.
 * Failures are mostly caught and logged, and become empty strings, null or sentinel values instead
 * of exceptions.
 */
package com.sy.adsdk.core

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils

import cn.daltador.privacy_proxy.PrivacyProxyCall

import java.util.concurrent.ConcurrentHashMap

/**
 * Helper for querying installed-package info.
 */
object PackageInfoHelper {
    /**
     * getVersionNameOf stores each successful lookup here and checks this map before asking
     * PackageManager again.
     */
    val packageInfoCache = ConcurrentHashMap<String, PackageInfo>()

    fun isPackageInstalled(context: Context?, pkgName: String?): Boolean {
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }
        // A null context or any lookup failure makes getPackageInfo return null, so the package
        // counts as not installed.
        return getPackageInfo(context, pkgName!!) != null
    }

    fun getAppName(context: Context?): String {
        try {
            // An empty appLabel means it is not loaded yet. With a null context and no cached
            // label, the empty label is returned.
            if (TextUtils.isEmpty(appLabel) && context != null) {
                val pm = context.packageManager
                val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getApplicationInfo(
                        context.packageName, PackageManager.ApplicationInfoFlags.of(0)
                    )
                } else {
                    pm.getApplicationInfo(
                        context.packageName,
                        0
                    )
                }
                appLabel = pm.getApplicationLabel(applicationInfo).toString()
            }
            return appLabel!!
        } catch (th: Throwable) {
            Logger.e(th)
            return ""
        }
    }

    fun getPackageName(context: Context?): String {
        return if (context != null && context.packageName != null) context.packageName else ""
    }

    fun getVersionName(context: Context?): String {
        try {
            // This uses the same caching as getAppName: the value is read once and then served
            // from versionName, and any failure returns an empty string.
            if (TextUtils.isEmpty(versionName) && context != null) {
                val pm = context.packageManager
                val packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(pm, context.packageName, 0)
                versionName = packageInfo.versionName.toString()
            }
            return versionName!!
        } catch (th: Throwable) {
            Logger.e(th)
            return ""
        }
    }

    private var processName: String? = ""

    fun getProcessName(context: Context?): String {
        try {
            val nameLen = processName?.length
            // Only a non-empty cached name returns early. An empty one forces a fresh lookup.
            if (nameLen != null) {
                if (nameLen > 0) {
                    return processName.orEmpty()
                }
            }
            var name = ""
            if (context == null) {
                return name
            }
            val pid = android.os.Process.myPid()
            // Finds the running process whose pid matches this one. If none matches, the empty
            // name is stored and the next call tries again.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in PrivacyProxyCall.Proxy.getRunningAppProcesses(manager)) {
                if (process.pid == pid) {
                    name = process.processName
                    break
                }
            }
            processName = name
        } catch (th: Throwable) {
        }
        // Exceptions are swallowed silently, so the result is whatever is cached, which may be
        // empty.
        return processName.orEmpty()
    }

    private var hwidVersionCode: String? = null

    // Get HWID versionCode.
    fun getHuaweiHwidVersionCode(context: Context?): String {
        if (context == null) {
            return ""
        }
        // Only devices whose RomInfo name equals the first HUAWEI_ROMS or HONOR_ROMS entry are
        // queried. All others get an empty string.
        if (RomInfo.HUAWEI_ROMS[0] == RomInfo.get().name || RomInfo.HONOR_ROMS[0] == RomInfo.get().name) {
            if (!TextUtils.isEmpty(hwidVersionCode)) {
                // "0" marks an earlier failed lookup, so a failure is not retried and is reported
                // as an empty string.
                return if (hwidVersionCode == "0") {
                    ""
                } else hwidVersionCode!!
            }
            try {
                val pm = context.packageManager
                val versionCode: String
                val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(
                        "com.huawei.hwid",
                        PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    PrivacyProxyCall.Proxy.getPackageInfo(pm, "com.huawei.hwid", PackageManager.GET_META_DATA)
                }
                // longVersionCode exists from API 28. Older releases use the int versionCode.
                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }
                hwidVersionCode = versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.e(e)
            } catch (th: Throwable) {
                Logger.e(th)
            }
            if (TextUtils.isEmpty(hwidVersionCode)) {
                hwidVersionCode = "0"
            }
            return hwidVersionCode ?: ""
        }
        return ""
    }

    /**
     * Returns the first signing signature as a char string, or null when the package is missing or
     * has no signatures. Only NameNotFoundException is caught, so a null context or any other
     * failure throws to the caller.
     */
    fun getSigningSignature(context: Context?, packageName: String): String? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context!!.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNATURES.toLong())
                )
            } else {
                PrivacyProxyCall.Proxy.getPackageInfo(
                    context!!.packageManager,
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
            }
            if (packageInfo != null) {
                val signingInfo = packageInfo!!.signatures
                if (signingInfo == null || signingInfo!!.size == 0) {
                    return null
                }
                val signature = signingInfo!![0]
                return signature.toCharsString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    private var firstInstallTime: Long = 0

    fun getFirstInstallTime(context: Context?): Long {
        // 0 means not loaded yet. A null context returns -1 without caching, and a failed lookup
        // leaves 0 so the next call tries again.
        if (firstInstallTime != 0L) {
            return firstInstallTime
        }
        if (context == null) {
            return -1
        }
        try {
            val pm = context.packageManager
            val pkInfo = PrivacyProxyCall.Proxy.getPackageInfo(pm, context.packageName, 0)
            firstInstallTime = pkInfo.firstInstallTime
        } catch (th: Throwable) {
        }
        return firstInstallTime
    }

    private var versionName: String? = ""
    private var appLabel: String? = ""


    fun getVersionNameOf(context: Context?, pkgName: String?): String? {
        try {
            if (TextUtils.isEmpty(pkgName)) {
                return ""
            }
            // A cached PackageInfo is used first. Otherwise a fresh lookup is stored in the cache
            // before its versionName is returned.
            if (packageInfoCache.containsKey(pkgName)) {
                val info = packageInfoCache[pkgName]
                if (info != null) {
                    return info.versionName
                }
            }
            val pkInfo = getPackageInfo(context, pkgName!!)
            if (pkInfo != null) {
                packageInfoCache[pkgName] = pkInfo
                return pkInfo.versionName
            }
        } catch (th: Throwable) {
            Logger.e(th)
        }
        // Missing packages and failures both return an empty string. A cached or found package can
        // still give a null versionName.
        return ""
    }

    /**
     * Returns null for a null context or for any Throwable, which is logged.
     */
    fun getPackageInfo(context: Context?, pkgName: String): PackageInfo? {
        if (context != null) {
            try {
                val pm = context.packageManager
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    PrivacyProxyCall.Proxy.getPackageInfo(pm, pkgName, 0)
                }
            } catch (th: Throwable) {
                Logger.e(th)
            }
        }
        return null
    }
}
