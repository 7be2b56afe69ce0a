package com.sy.adsdk.core

import android.content.Context
import android.util.Log

/**
 * The SDK's debug switch and log sink. The switch is one flag read under several names; the sink
 * writes to logcat under the tag "SYAdSdk" while the switch is on; error/exception forms always write.
 */
object Logger2 {
    private const val TAG = "SYAdSdk"

    /** The debug switch (Java reads it as the static field Logger2.debug). */
    @JvmField
    var debug: Boolean = false

    val enabled: Boolean
        get() = debug
    val debugEnabled: Boolean
        get() = debug
    val isEnabled: Boolean
        get() = debug
    val isDebug: Boolean
        get() = debug
    val isDebugEnabled: Boolean
        get() = debug

    @JvmName("isDebugEnabledNow")
    fun isDebugEnabled(): Boolean = debug

    /** Receives exceptions passed to logException (SdkInit points it at the crash file writer). */
    @JvmField
    var crashReporter: ((Throwable?) -> Any?)? = null

    val instance: Logger2 get() = this
    val logger: Logger2 get() = this
    @JvmStatic
    fun get(): Logger2 = this

    fun init(debug: Boolean, context: Context?) {
        this.debug = debug
    }

    fun log(msg: String?) { if (debug) Log.d(TAG, msg ?: "null") }
    fun log(tag: String?, msg: String?) { if (debug) Log.d(TAG, "$tag $msg") }
    fun log(t: Throwable?) { if (debug) Log.w(TAG, t?.message ?: "error", t) }

    fun i(msg: String?) { if (debug) Log.i(TAG, msg ?: "null") }
    fun i(tag: String?, msg: String?) { if (debug) Log.i(TAG, "$tag $msg") }
    fun i(t: Throwable?) = log(t)

    fun info(msg: String?) = i(msg)
    fun d(msg: String?) = log(msg)
    fun debug(msg: String?) = log(msg)
    fun debug(tag: String?, msg: String?) = log(tag, msg)
    fun debugLog(msg: String?) = log(msg)
    fun logDebug(msg: String?) = log(msg)

    fun error(msg: String?) { Log.e(TAG, msg ?: "null") }
    fun error(t: Throwable?) { Log.e(TAG, t?.message ?: "error", t) }
    fun exception(t: Throwable?) = error(t)
    fun logError(t: Throwable?) = error(t)

    /** Logs the exception and hands it to the crash reporter. */
    fun logException(t: Throwable?) {
        error(t)
        try {
            crashReporter?.invoke(t)
        } catch (e: Throwable) {
            log(e)
        }
    }
}
