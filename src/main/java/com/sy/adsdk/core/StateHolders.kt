package com.sy.adsdk.core

import android.content.Context
import com.sy.adsdk.api.SYAdInitConfig

/** The init config handed to SYAdSdk.init; ready once start() has run. */
object InitConfigHolder {
    @Volatile
    var config: SYAdInitConfig? = null
    @Volatile
    var ready = false
}

/** The device id once generated (or read back from ConfigReader). */
object DeviceIdHolder {
    @Volatile
    var deviceId: String = ""
}

/** The installed crash handler and the loaded plugin version, for crash records. */
internal object CrashReporterHolder {
    @Volatile
    var crashHandler: CrashHandler? = null
    @Volatile
    var pluginVersion: String = ""
}

/** Hooks the runtime asks about this process. */
class AdRuntime private constructor() {
    var mainProcessProvider: (() -> Boolean)? = null

    companion object {
        private val runtime = AdRuntime()
        @JvmStatic
        fun getInstance(): AdRuntime = runtime
    }
}

/**
 * Whether this is the app's first run (no device id and no first_init=false stored yet) and
 * whether crashes of any origin are captured.
 */
object FirstInitState {
    /** Cached answer, null until resolved. */
    @Volatile
    var firstInit: Boolean? = null

    val instance: FirstInitState get() = this
    val checker: FirstInitState get() = this

    fun isFirstRun(context: Context?): Boolean {
        firstInit?.let { return it }
        val deviceId = ConfigReader.read(context, "deviceId", "")
        val first = if (!deviceId.isNullOrEmpty()) false else ConfigReader.read(context, "first_init", true) ?: true
        firstInit = first
        return first
    }

    /** isFirstRun, or [def] when it cannot be told. */
    fun check(context: Context?, def: Boolean): Boolean = try {
        isFirstRun(context)
    } catch (t: Throwable) {
        Logger2.log(t)
        def
    }

    /** The config's switch "csh_all" (stored by AdnCacheLoader): capture crashes of any origin. */
    fun shouldCaptureAll(context: Context?): Boolean = ConfigReader.read(context, "csh_all", false) ?: false
}
