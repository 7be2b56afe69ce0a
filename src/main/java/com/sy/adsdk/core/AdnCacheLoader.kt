/*
 * Keeps one process-wide copy of the slot config and fills it either from the stored copy or from
 * the config server. loadCache prefers what is already in memory or on disk unless forced. On a
 * network answer, handle checks it step by step, returning the first AdError pair that applies. On
 * success it calls apply and queues the write. apply is also what readStored uses, so both sources
 * parse the same way. The fields are volatile because the HTTP callback writes them while other
 * threads read them.
 */
package com.sy.adsdk.core

import android.text.TextUtils
import android.util.SparseArray
import com.sy.adsdk.api.ad.AdError
import java.io.File
import org.json.JSONObject

/**
 * The server's ad config (slots and click settings). loadCache reads the stored copy, then asks
 * the config server; a good answer replaces the slots, is stored by AdConfigWriter and calls
 * succCall. A failed refresh calls failCall with code 0 when a stored config is in use, else with
 * the AdError code of the failure.
 */
class AdnCacheLoader private constructor() {
    @Volatile
    private var slots: SparseArray<SlotConfig>? = null
    @Volatile
    var version = 0
        private set
    /** Minimum time (ms) away from the app that counts a remote deeplink open as success. */
    @Volatile
    var encDpTime = 0L
        private set
    @Volatile
    var hddp = 0
        private set

    fun slotConfigs(): SparseArray<SlotConfig>? = slots

    fun loadCache(force: Boolean, failCall: (Int, String) -> Any?, succCall: () -> Any?) {
        // Short-circuits, so the stored copy is read only when nothing is in memory; a successful
        // read fills slots through apply. With force set it still runs, so a readable stored copy
        // makes a later failure report code 0.
        val cached = slots != null || readStored()
        if (!force && cached) {
            succCall()
            return
        }
        val config = InitConfigHolder.config
        val ctx = AppHost.getContext()
        val body = JSONObject()
            .put("appid", config?.appId ?: "")
            .put("sdkver", Analytics.VERSION)
            .put("pkg", ctx?.packageName ?: "")
            .put("ver", version)
        val base = CryptoUtils.base64Decode("aHR0cHM6Ly9zZGtjb25mLmFkYmlkaW5nLmNvbQ==")
        // Start time for the duration that is reported when the server answers without success.
        val start = System.currentTimeMillis()
        HttpRequest("$base/sdk_config/v3/config?appid=${config?.appId ?: ""}")
            .setBody(body.toString())
            .header("Content-Type", "application/json")
            .execute(object : HttpRequest.Callback {
                override fun onStatus(code: Int, time: Long) {}

                override fun onResponse(resp: HttpResponse) {
                    val fail = try {
                        handle(resp, config?.appSecret, System.currentTimeMillis() - start)
                    } catch (t: Throwable) {
                        Logger2.log(t)
                        AdError.ERROR_CONFIG_EXCEPTION
                    }
                    if (fail == null) {
                        succCall()
                    } else if (slots != null) {
                        failCall(0, fail.second)
                    } else {
                        failCall(fail.first, fail.second)
                    }
                }
            })
    }

    /** Applies the answer; the AdError pair of the failure, or null on success. */
    private fun handle(resp: HttpResponse, secret: String?, duration: Long): com.sy.adsdk.api.ad.AdPair<Int, String>? {
        if (!resp.isSuccess) {
            SdkEventTracker.reportConfigRespFail(duration, resp.resolveCode(0))
            return AdError.ERROR_CONFIG_RETRY
        }
        if (TextUtils.isEmpty(resp.data)) return AdError.ERROR_CONFIG_EMPTY
        val root = try {
            JSONObject(resp.data!!)
        } catch (t: Throwable) {
            return AdError.ERROR_CONFIG_JSON_EXCEPTION
        }
        // A missing "code" reads as -1, so it counts as unknown.
        if (root.optInt("code", -1) != 0) return AdError.ERROR_CONFIG_UNKNOWN
        val data = if (resp.encrypted) {
            CryptoUtils.decrypt(root.optString("data"), secret, false) ?: return AdError.ERROR_CONFIG_DECRYPT
        } else {
            root.optJSONObject("data")?.toString() ?: return AdError.ERROR_CONFIG_EMPTY
        }
        apply(JSONObject(data))
        // Stores exactly the text just applied, tagged with the new version, on the background
        // executor, so readStored later parses the same data.
        BackgroundExecutor.TaskScheduler.submit(AdConfigWriter(AdConfigCache(version), data))
        return null
    }

    private fun apply(data: JSONObject) {
        // Builds into a local array and assigns slots last, so readers never see a half-filled
        // map. If two slots share an id, the later one wins. A missing "slots" list still replaces
        // the old config with an empty one.
        val parsed = SparseArray<SlotConfig>()
        val arr = data.optJSONArray("slots")
        for (i in 0 until (arr?.length() ?: 0)) {
            val slot = SlotConfig.fromJson(arr!!.getJSONObject(i))
            parsed.put(slot.task.slotId.toInt(), slot)
        }
        // A missing key leaves 0 through optInt, and the same holds for encDpTime and hddp.
        version = data.optInt("version")
        encDpTime = data.optLong("encDpTime")
        hddp = data.optInt("hddp")
        ConfigReader.put(AppHost.getContext(), "csh_all", data.optBoolean("csh_all"))
        slots = parsed
    }

    /** Reads the config AdConfigWriter stored (encrypted file, or the plain-text fallback). */
    private fun readStored(): Boolean {
        val ctx = AppHost.getContext() ?: return false
        return try {
            val file = File(ctx.filesDir, "syad/syad_adconfig.dat")
            val cache = AdConfigCache(0)
            // Uses the encrypted file first. If the file is absent or decrypt gives null, it falls
            // back to the ConfigReader entry under AdConfigCache(0)'s key and group.
            val text = (if (file.exists()) CryptoUtils.decrypt(file.readText(), "PLACEHOLDER_KEY_0000000000000000", false) else null)
                ?: ConfigReader.read(ctx, cache.cacheKey, "", cache.group)
            // Empty text means no stored config. A parse failure is caught below and also gives
            // false.
            if (text.isNullOrEmpty()) false else {
                apply(JSONObject(text))
                true
            }
        } catch (t: Throwable) {
            Logger2.log(t)
            false
        }
    }

    companion object {
        /**
         * Created eagerly; get() and instance both return this one object.
         */
        private val loader = AdnCacheLoader()
        @JvmStatic
        fun get(): AdnCacheLoader = loader
        val instance: AdnCacheLoader get() = loader
    }
}
