/*
 * Singleton that caches device attributes in public mutable fields, filling each on the first
 * getter call that finds the field still at its sentinel (empty string, 0 or -1). Values come from
 * Build constants, display metrics, system services, /proc files, a reflective SystemProperties
 * lookup and Os.stat. Getters that do file, process or reflection work are synchronized, so
 * concurrent first calls do not repeat it. Most failures are logged through Logger2 or swallowed,
 * which leaves the sentinel in place so the next call tries again. The boot-time getters instead
 * store a fallback value, so they never retry.
 */
package com.sy.adsdk.core

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.SystemClock
import android.system.Os
import android.telephony.TelephonyManager
import android.text.TextUtils
import cn.daltador.privacy_proxy.PrivacyTelephonyProxy
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object DeviceInfo {
    @JvmField var osVersion = ""
    @JvmField var uiModeType = -1
    @JvmField var brand = ""
    @JvmField var model = ""
    @JvmField var manufacturer = ""
    @JvmField var screenWidth = 0
    @JvmField var screenHeight = 0
    @JvmField var densityDpi = 0
    /**
     * Zero means both "not yet resolved" and "unknown carrier", so an unresolved result is
     * recomputed on every call.
     */
    @JvmField var simType = 0
    @JvmField var bootId = ""
    @JvmField var dataAccessTime = ""
    @JvmField var buildTime = ""
    /**
     * Minus one means not yet read; getBootTimeFromStat always replaces it with milliseconds since
     * the epoch.
     */
    @JvmField var bootTimeFromStat = -1L
    /**
     * Minus one means not yet read; getBootInitTime turns a failed lookup into 0, so the result is
     * cached either way.
     */
    @JvmField var bootInitTime = -1L

    /**
     * Maps the SIM operator code to carrier group 1 to 4, so "46001" gives 2. It returns 0 when
     * the context is null, READ_PHONE_STATE is not granted, the code is unlisted or anything
     * throws. Because 0 is also the sentinel, all of those cases query again on the next call.
     */
    fun getSimType(context: Context?): Int {
        try {
            if (simType == 0) {
                // The permission check comes before any TelephonyManager access, so a denied
                // permission never reaches the proxy call.
                simType = if (context == null || PermissionUtils.checkPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    0
                } else {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // Groups the SIM operator codes (MCC + MNC) into carrier types
                    when (PrivacyTelephonyProxy.TelephonyProxy.getSimOperator(telephonyManager)) {
                        "46000", "46002", "46004", "46007", "46008" -> 1
                        "46001", "46006", "46009" -> 2
                        "46003", "46005", "46011" -> 3
                        "46020" -> 4
                        else -> 0
                    }
                }
            }
        } catch (ignore: Throwable) {
        }
        return simType
    }

    fun getBrand(): String {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND
        }
        return brand
    }

    /**
     * Returns 3 for television UI mode and 0 otherwise. A null context also yields 0, and that 0
     * is cached, so later calls with a real context keep it.
     */
    fun getUiModeType(context: Context?): Int {
        if (uiModeType == -1) {
            val manager = context?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            uiModeType = if (manager?.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) 3 else 0
        }
        return uiModeType
    }

    fun getModel(): String {
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL
        }
        return model
    }

    fun getOsVersion(): String {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE
        }
        return osVersion
    }

    /**
     * Runs cat on /proc/stat and takes the btime field, which is in seconds, times 1000. For
     * example, "btime 1000" becomes 1000000 ms.
     */
    @Synchronized
    fun getBootTimeFromStat(): Long {
        try {
            if (bootTimeFromStat > -1) {
                return bootTimeFromStat
            }
            val process = Runtime.getRuntime().exec("cat /proc/stat")
            InputStreamReader(process.inputStream).use { reader ->
                BufferedReader(reader).use { br ->
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        // The loop reads to the end, so a later btime line would overwrite an
                        // earlier one.
                        if (line!!.startsWith("btime")) {
                            val array = line!!.split(" ")
                            // The split is on single spaces, so a doubled space makes array[1]
                            // empty; toLongOrNull then yields -1 and the fallback below applies.
                            if (array.size >= 2) {
                                bootTimeFromStat = array[1].toLongOrNull()?.times(1000) ?: -1
                            }
                        }
                    }
                }
            }
        } catch (ignore: Throwable) {
            Logger2.logger.error(ignore)
        }
        // Estimates the boot instant as wall-clock time minus time elapsed since boot, in
        // milliseconds.
        if (bootTimeFromStat == -1L) {
            bootTimeFromStat = System.currentTimeMillis() - SystemClock.elapsedRealtime()
        }
        return bootTimeFromStat
    }

    fun getBuildTime(): String {
        if (TextUtils.isEmpty(buildTime)) {
            buildTime = "" + Build.TIME
        }
        return buildTime
    }

    /**
     * Reads sys.boot.init_time, then ro.runtime.firstboot, through the hidden
     * SystemProperties.getLong. It stores 0 if both are missing or reflection fails.
     */
    @Synchronized
    fun getBootInitTime(): Long {
        try {
            if (bootInitTime > -1) {
                return bootInitTime
            }
            val clazz = Class.forName("android.os.SystemProperties")
            // Long::class.java is the primitive long class, which matches the getLong(String,
            // long) signature.
            val getLong = clazz.getMethod("getLong", String::class.java, Long::class.java)
            bootInitTime = getLong.invoke(null, "sys.boot.init_time", -1L) as Long
            if (bootInitTime == -1L) {
                bootInitTime = getLong.invoke(null, "ro.runtime.firstboot", -1L) as Long
            }
        } catch (ignore: Throwable) {
            Logger2.logger.error(ignore)
        }
        if (bootInitTime == -1L) {
            bootInitTime = 0
        }
        return bootInitTime
    }

    /**
     * Formats the access time of /data/data as seconds.fraction. Before API 27 only whole seconds
     * exist, so ".0" is appended. Nanoseconds are not zero-padded, so tv_sec 12 with tv_nsec 5
     * gives "12.5". A failure leaves the string empty, so the next call retries.
     */
    @Synchronized
    fun getDataAccessTime(): String {
        if (TextUtils.isEmpty(dataAccessTime)) {
            try {
                val sdkVersion = Build.VERSION.SDK_INT
                val stat = Os.stat("/data/data")
                if (sdkVersion < Build.VERSION_CODES.O_MR1 /* 27 */) {
                    dataAccessTime = stat.st_atime.toString() + ".0"
                } else {
                    dataAccessTime = "" + stat.st_atim.tv_sec + "." + stat.st_atim.tv_nsec
                }
            } catch (ignore: Throwable) {
                Logger2.logger.error(ignore)
            }
        }
        return dataAccessTime
    }

    /**
     * A null context or missing metrics gives 0, which is not cached as a real value, so a later
     * call with a context fills it in; the screen getters below behave the same way.
     */
    fun getDensityDpi(context: Context?): Int {
        try {
            if (densityDpi == 0) {
                densityDpi = context?.resources?.displayMetrics?.densityDpi ?: 0
            }
        } catch (ignore: Throwable) {
            Logger2.logger.error(ignore)
        }
        return densityDpi
    }

    fun getScreenHeight(context: Context?): Int {
        try {
            if (screenHeight == 0) {
                screenHeight = context?.resources?.displayMetrics?.heightPixels ?: 0
            }
        } catch (ignore: Throwable) {
            Logger2.logger.error(ignore)
        }
        return screenHeight
    }

    fun getScreenWidth(context: Context?): Int {
        try {
            if (screenWidth == 0) {
                screenWidth = context?.resources?.displayMetrics?.widthPixels ?: 0
            }
        } catch (ignore: Throwable) {
            Logger2.logger.error(ignore)
        }
        return screenWidth
    }

    fun getManufacturer(): String {
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER
        }
        return manufacturer
    }

    /**
     * Reads the first line of the kernel boot_id file and trims it. If the file is missing or the
     * read throws, the method returns an empty string and retries on the next call.
     */
    @Synchronized
    fun getBootId(): String {
        if (TextUtils.isEmpty(bootId)) {
            try {
                val file = File("/proc/sys/kernel/random/boot_id")
                if (!file.exists()) {
                    return bootId
                }
                FileInputStream(file).use { fileInputStream ->
                    InputStreamReader(fileInputStream, Charsets.UTF_8).use { inputStreamReader ->
                        BufferedReader(inputStreamReader).use { reader -> bootId = reader.readLine().trim() }
                    }
                }
            } catch (ignore: Throwable) {
                Logger2.logger.error(ignore)
            }
        }
        return bootId
    }
}
