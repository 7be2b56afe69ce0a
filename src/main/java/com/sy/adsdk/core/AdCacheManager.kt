package com.sy.adsdk.core

import android.content.Context
import com.sy.adsdk.api.SYCustomController

/** Start-time caches: the host's controller and the device's OAID (kept under "oaid"). */
object AdCacheManager {
    @Volatile
    var controller: SYCustomController? = null
    val customController: SYCustomController? get() = controller

    val instance: AdCacheManager get() = this

    @Volatile
    private var oaid: String = ""

    /** Warms the caches at start: fetches the OAID once. */
    fun prepare(context: Context?) {
        getOaid(context, null)
    }

    /** The cached OAID ("" until known); asks OaidHelper when none is cached yet. */
    fun getOaid(context: Context?, callback: ((String) -> Unit)?): String {
        if (oaid.isEmpty()) {
            oaid = ConfigReader.read(context, "oaid", "") ?: ""
        }
        if (oaid.isEmpty() && context != null) {
            try {
                OaidHelper.getOaid(context, object : OaidFetchCallback {
                    override fun onSuccess(oaid: String) {
                        this@AdCacheManager.oaid = oaid
                        ConfigReader.put(context, "oaid", oaid)
                        callback?.invoke(oaid)
                    }

                    override fun onError(e: Exception) {
                        Logger2.log(e)
                        callback?.invoke("")
                    }
                })
            } catch (t: Throwable) {
                Logger2.log(t)
            }
        } else {
            callback?.invoke(oaid)
        }
        return oaid
    }
}
