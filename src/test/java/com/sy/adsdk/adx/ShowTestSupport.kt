package com.sy.adsdk.adx

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sy.adsdk.core.AdController
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater

/** Ads in the exchange's item shape, their images served by the server stand-in, and main-loop waiting. */
object ShowTestSupport {
    val server: StubServer by lazy {
        StubServer.start().also { s -> s.route("/material/") { StubServer.Response(200, png()) } }
    }

    /** One ad item as the exchange answers it; video adds a video_url. */
    fun ad(slot: String, video: Boolean = false, deeplink: String? = "syad://open/$slot"): AdController {
        val base = server.baseUrl() + "/material/$slot"
        val creative = JSONObject().put("title", "title $slot").put("desc", "desc $slot")
            .put("image_url", "$base.png").put("landing_page", "$base.html").put("deeplink", deeplink ?: "")
        if (video) creative.put("video_url", "$base.mp4")
        return AdController(JSONObject().put("ad_id", "ad-$slot").put("creative", creative)
            .put("ad_app", JSONObject().put("app_name", "app $slot").put("package_name", "com.example.$slot"))
            .put("events", JSONObject().put("dp_urls", JSONArray().put("$base/dp?t=__AEVENTTIME__"))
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

    /** A 2x2 grey PNG. */
    fun png(): ByteArray {
        fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
            val body = type.toByteArray() + data
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(body)
            out.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(body) }.value.toInt()).array())
        }
        val raw = ByteArray(2 * 7) { if (it % 7 == 0) 0 else 0x80.toByte() }
        val deflater = Deflater().apply { setInput(raw); finish() }
        val idat = ByteArray(64).let { it.copyOf(deflater.deflate(it)) }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(2).putInt(2).put(8).put(2).put(0).put(0).put(0).array())
        chunk(out, "IDAT", idat)
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }
}
