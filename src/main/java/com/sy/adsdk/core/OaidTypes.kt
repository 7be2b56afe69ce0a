package com.sy.adsdk.core

import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

/** Result of one OAID fetch. */
interface OaidFetchCallback {
    fun onSuccess(oaid: String)
    fun onError(e: Exception)
}

/** Second callback shape: the OAID, or null when none could be read. */
interface OaidResultListener {
    fun onResult(result: String?)
}

/** One way of reading the OAID on this device. */
interface OaidProvider {
    fun supported(): Boolean
    fun fetchOaid(callback: OaidFetchCallback)
}

/** The provider chosen for this device, kept for the life of the process. */
object OaidProviderHolder {
    @JvmField
    var provider: OaidProvider? = null
}

class OaidException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}

object OaidLog {
    @JvmStatic
    fun print(msg: String) {
        if (Logger2.debug) Log.d("SYAdSdk-OAID", msg)
    }
}

/** Reads system properties through android.os.SystemProperties. */
object SystemProps {
    @JvmStatic
    fun get(key: String, def: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java).invoke(null, key, def) as String? ?: def
    } catch (t: Throwable) {
        def
    }

    /** EMUI or HarmonyOS builds. */
    @JvmStatic
    fun isHuaweiSystem(): Boolean = !TextUtils.isEmpty(get("ro.build.version.emui", "")) ||
            !TextUtils.isEmpty(get("hw_sc.build.platform.version", ""))
}

/** State of the MSA (miitmdid) SDK fallback used by OaidHelper. */
object MdidHelper {
    @JvmField
    var unsupported = false
    @JvmField
    var loading = false

    @JvmStatic
    fun isSdkAvailable(): Boolean = try {
        Class.forName("com.bun.miitmdid.core.MdidSdkHelper")
        true
    } catch (t: Throwable) {
        false
    }

    /** Hands the SDK's answer to callback: the OAID, or an error when unsupported or empty. */
    class MdidCallback(private val startTime: Long, private val callback: OaidFetchCallback?) : IIdentifierListener {
        override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
            OaidLog.print("miitmdid OnSupport=$isSupport cost=${System.currentTimeMillis() - startTime}")
            val oaid = if (isSupport) supplier?.oaid else null
            if (oaid.isNullOrEmpty()) {
                callback?.onError(OaidException("miitmdid not support"))
            } else {
                callback?.onSuccess(oaid)
            }
        }
    }
}
