package com.sy.adsdk.adx

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sy.adsdk.core.AdxAd
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Ads in the exchange's item shape, their material served by the server stand-in, and main-loop waiting. */
object ShowTestSupport {
    val server: StubServer by lazy { StubServer.start() }

    /** One ad item as the exchange answers it; video adds a video_url. */
    fun ad(slot: String, video: Boolean = false, deeplink: String? = "syad://open/$slot"): AdxAd {
        val base = server.baseUrl() + "/material/$slot"
        val creative = JSONObject().put("title", "title $slot").put("desc", "desc $slot")
            .put("image_url", "$base.png").put("landing_page", "$base.html").put("deeplink", deeplink ?: "")
        if (video) creative.put("video_url", "$base.mp4")
        return AdxAd(JSONObject().put("ad_id", "ad-$slot").put("creative", creative)
            .put("ad_app", JSONObject().put("app_name", "app $slot").put("package_name", "com.example.$slot"))
            .put("events", JSONObject().put("dp_urls", JSONArray().put("$base/dp?who=adid&t=__AEVENTTIME__"))
                .put("dp_fail_urls", JSONArray().put("$base/dpfail?t=__AEVENTTIME__"))))
    }

    /** Runs the main looper (and waits for background work) until cond holds. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    fun <T : View> find(root: View, type: Class<T>, test: (T) -> Boolean = { true }): T? {
        if (type.isInstance(root) && test(type.cast(root))) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, test)?.let { return it }
        return null
    }
}
