/*
 * Drives the AMPS ad callbacks and checks the named events they put on the Flutter channel, with
 * their fields. A hand-built BinaryMessenger records each outgoing message as JSON and keeps the
 * handler the plugin registers, so the test can call the plugin as Dart would. The first test
 * takes the whole path: an adapter is set for a placement, the plugin attaches, a native ad loads,
 * the registered factory builds its view, the ad is tapped and then released. The other tests call
 * single listeners directly for load failure, draw ads and unified or video events.
 */
package app.ads.callback

import ads.listener.VideoEventListener
import android.content.MutableContextWrapper
import android.view.View
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewFactory
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.calretra.amps.AMPSAdLoader
import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError
import xyz.calretra.amps.adapter.ms.MSDrawAdapter
import xyz.calretra.amps.adapter.ms.MSNativeAdapter
import xyz.calretra.amps.common.AMPSError
import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout
import xyz.calretra.example.AmpsHost

/** The AMPS callbacks reach the Flutter channel as named events with the fields they build. */
@RunWith(RobolectricTestRunner::class)
class AdEventsTest {
    /**
     * Decoded messages in send order; events() and args(i) index into this list.
     */
    private val sent = mutableListOf<JSONObject>()
    private lateinit var host: AmpsHost

    /**
     * Set when the plugin registers its handler on attach and null before that, which is why call
     * uses dart!!.
     */
    private var dart: MethodChannel.MethodCallHandler? = null
    private val messenger = object : BinaryMessenger {
        override fun send(channel: String, message: ByteBuffer) { sent += JSONObject(StandardCharsets.UTF_8.decode(message).toString()) }
        override fun setMessageHandler(channel: String, handler: MethodChannel.MethodCallHandler?) { dart = handler }
    }

    @Before
    fun setUp() {
        host = AmpsHost()
        // Each test points the shared EventTracker at a new channel on this messenger, so its
        // events land in this instance's sent list.
        EventTracker.get().channel = MethodChannel(messenger, "amps")
    }

    private fun events() = sent.map { it.getString("method") }
    private fun args(i: Int) = sent[i].getJSONObject("args")

    /** As a Flutter host: plug-in attached, loadNativeExpressAd, the ad in its registered view (wrapped context; again after dispose). */
    @Test
    fun nativeLoadThroughThePluginRendersAndReportsEachItem() {
        // Registers MSNativeAdapter with an ms native model for placement p1, so a load for p1
        // runs through that adapter.
        AMPSAdLoader.setChannel("p1", ::MSNativeAdapter, AmpsHost.model("ms", "native"))
        val factories = mutableMapOf<String, PlatformViewFactory>()
        // The registry lambda stores each factory by view type and returns true only for a type
        // not seen before.
        AmpsAdPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(host.activity, messenger) { type, f -> factories.put(type, f) == null })
        // The result handed to the plugin ignores every answer; only the events sent on the
        // channel are checked.
        val call = { method: String, args: Map<String, Any> ->
            dart!!.onMethodCall(MethodCall(method, args), object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(code: String, message: String?, details: Any?) {}
                override fun notImplemented() {}
            })
        }
        call("loadNativeExpressAd", mapOf("placementId" to "p1", "width" to 320, "height" to 180))
        // Event 0 is loadOk, and its adIds array carries the new ad's id, which is 32 characters
        // long.
        val adId = args(0).getJSONArray("adIds").getString(0)
        assertEquals(32, adId.length)
        val registry = UnifiedAdListener.registry.getInstance()
        // The registry's owner map holds the ad views keyed by adId.
        val views = registry.owner as Map<*, *>
        // Builds the native platform view with a MutableContextWrapper around the activity and the
        // adId as its creation argument.
        val view = { factories[AmpsAdPlugin.NATIVE_VIEW]!!.create(MutableContextWrapper(host.activity), 1, mapOf("adId" to adId)) }
        // A first view is built and disposed before a second one is built, so the check below runs
        // on a view made after a dispose.
        view().dispose()
        val shown = view().view
        // The platform view's root is the parent of the registered ad view.
        assertEquals(shown, (views[adId] as View).parent)
        host.container.addView(shown)
        host.tap()
        assertEquals(listOf("loadOk", "renderSuccess", "onAdShow", "onAdClicked", "onAdClosed"), events())
        // Events 1 to 4 must carry the same adId; placementId may be absent, because optString
        // then falls back to p1, but if present it must be p1.
        assertTrue((1 until 5).all { args(it).getString("adId") == adId && args(it).optString("placementId", "p1") == "p1" })
        // Dart releases the closed ad: its view and item are gone
        call("releaseAd", mapOf("adId" to adId))
        assertEquals(null, views[adId])
        // Releasing also drops the adId's entry from the registry's placementId map.
        assertEquals(null, (registry.placementId as Map<*, *>)[adId])
    }

    @Test
    fun loadFailCarriesCodeOrMinusOne() {
        val listener = NativeLoadListener(AdManager(), "p2")
        // The string code "30003" arrives on the channel as the int 30003, together with the
        // message.
        listener.onAmpsAdFailed(AMPSError("30003", "ad request failed"))
        // A null error still sends loadFail, with code -1.
        listener.onAmpsAdFailed(null)
        assertEquals(listOf("loadFail", "loadFail"), events())
        assertEquals(30003, args(0).getInt("code"))
        assertEquals("ad request failed", args(0).getString("message"))
        assertEquals(-1, args(1).getInt("code"))
    }

    @Test
    fun drawAdEventsAndRegistry() {
        val adapter = MSDrawAdapter()
        // The host serves as the adapter's load listener, and the loaded items come back in
        // drawListInfo.
        adapter.loadNetworkAd(host.activity, AmpsHost.model("ms", "draw"), host)
        val item = adapter.drawListInfo[0]
        val registry = UnifiedAdListener.registry.getInstance()
        item.setAMPSDrawAdExpressListener(DrawAdListener(AdManager(), "p3", "d1", mutableMapOf(), item))
        item.render()
        host.container.addView(item.drawAdView)
        // Setting the listener and rendering puts the item into registry.adId under d1.
        assertEquals(item, (registry.adId as Map<*, *>)["d1"])
        host.tap()
        assertEquals(listOf("Draw_onRenderSuccess", "Draw_onAdShow", "Draw_onAdClicked", "Draw_onAdClosed"), events())
        // After the close event the item is no longer held under d1.
        assertEquals(null, (registry.adId as Map<*, *>)["d1"])
        assertEquals("d1", args(3).getString("adId"))
    }

    @Test
    fun unifiedExposureAndVideoEvents() {
        // One exposure call sends two events: onAdShow first, then onAdExposure.
        UnifiedAdListener(AdManager(), "p4", "u1").onADExposed()
        val frame = AmpsUnifiedFrameLayout(host.activity)
        VideoEventListener(frame, "u1").onVideoStart()
        VideoEventListener(frame, "u1").onVideoError(AMPSUnifiedNativeAdError(3, "bad"))
        assertEquals(listOf("onAdShow", "onAdExposure", "onVideoPlayStart", "onVideoPlayError"), events())
        // The video error's code and message are copied into the event's args.
        assertEquals(3, args(3).getInt("code"))
        assertEquals("bad", args(3).getString("message"))
    }
}
