/*
 * Opens a deep link or an app package for an ADX ad rebuilt from its serialized JSON. The ad and
 * the caller's callback are parked in AdRegistry under one key, and that key is passed to
 * AdxDpActivity through an intent extra so the activity can retrieve both. The method returns true
 * only once the activity has been started.
 */
package com.sy.adsdk.core

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import com.sy.adsdk.api.internal.AdCodeConfig
import org.json.JSONObject

class AdxClickHelper(initTask: AdxInitTask) : ClickHandler {
    override fun openDpOnly(
        ctx: Context?,
        onlyDp: Boolean,
        obj: JSONObject?,
        additions: Map<String, Any>,
        callback: (Boolean, Int) -> Unit
    ): Boolean {

        try {
            if (Logger2.debugEnabled) {
                Logger2.log("clickhelper openonly dp=${onlyDp}")
            }
            // A missing context or ad JSON returns false at once, and the callback is neither
            // registered nor called.
            if (ctx == null || obj == null) {
                return false
            }
            val ad = AdxAd(obj)
            val slotId = obj.optString("slotId")
            val adCodeId = obj.optString("adCodeId")
            // The rebuilt config uses adn 0 and takes its slot and ad code ids from the JSON.
            // Empty strings result when those keys are absent.
            val config = AdCodeConfig(0, adCodeId).apply {
                this.slotId = slotId
            }
            ad.adCodeConfig = config
            ad.requestId = obj.optString("requestId")
            ad.crequestId = obj.optString("crequestId")
            ad.reqCountOfDay = obj.optInt("reqCountOfDay")
            ad.mediaRequestId = obj.optString("mediaRequestId")

            val dlUrl = ad.dpUrl()
            val appInfo = ad.appInfo
            val pkgName = appInfo?.packageName
            // A deep link URL and a package name are both required. Without either, the method
            // returns false before anything is registered.
            if (TextUtils.isEmpty(dlUrl) || TextUtils.isEmpty(pkgName)) {
                return false
            } else {
                // The key from register is also used for store, so the ad and its callback can be
                // found by the single key sent in get_info_key. rawJson is set first so the stored
                // ad carries its source JSON.
                val dpKey = AdRegistry.register(AdCallbackWrapper(callback))
                ad.rawJson = obj.toString()
                AdRegistry.store(dpKey, ad)

                val intent = Intent(ctx, AdxDpActivity::class.java)
                // onlyDp decides which extra the activity receives: the deep link URL, or the
                // package name instead.
                if (onlyDp) {
                    intent.putExtra("dp_url", dlUrl)
                } else {
                    intent.putExtra("pkg_name", pkgName)
                }
                intent.putExtra("get_info_key", dpKey)
                intent.putExtra("caller_pkg_name", ad.appInfo?.packageName)
                intent.putExtra("key_sy_from_plg", true)
                // The context may not be an Activity, and Android requires NEW_TASK to start an
                // activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
                // Tracking is wrapped separately, so an analytics failure cannot turn a started
                // activity into a false result.
                try {
                    val params = ad.toEventParams()
                    params.put("fromplg", true)
                    Analytics.get().track("sdk_ad_start_dpact", params)
                } catch (e: Throwable) {
                    Logger2.log(e)
                }
                if (Logger2.debugEnabled) {
                    Logger2.log("start dp activity openOnly")
                }
                return true
            }
        } catch (e: Throwable) {
            // Any other exception, including one from startActivity, is logged and yields false.
            Logger2.log(e)
        }
        return false
    }
}
