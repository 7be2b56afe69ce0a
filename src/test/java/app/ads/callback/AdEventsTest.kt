package app.ads.callback

import ads.listener.CloseClickListener
import ads.listener.VideoEventListener
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import xyz.calretra.amps.ad.unified.AMPSUnifiedNativeAdError
import xyz.calretra.amps.adapter.ms.MSDrawAdapter
import xyz.calretra.amps.adapter.ms.MSNativeAdapter
import xyz.calretra.amps.common.AMPSError
import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout
import xyz.calretra.example.AmpsHost

/** F10: the AMPS callbacks reach the Flutter channel as named events with the fields they build. */
@RunWith(RobolectricTestRunner::class)
class AdEventsTest {
    private val sent = mutableListOf<JSONObject>()
    private lateinit var host: AmpsHost

    @Before
    fun setUp() {
        host = AmpsHost()
        EventTracker.get().channel = MethodChannel(BinaryMessenger { _, message ->
            val bytes = ByteArray(message.remaining()).also { message.get(it) }
            sent += JSONObject(String(bytes))
        }, "amps")
    }

    private fun events() = sent.map { it.getString("method") }
    private fun args(i: Int) = sent[i].getJSONObject("args")

    @Test
    fun nativeLoadRendersAndReportsEachItem() {
        val adapter = MSNativeAdapter()
        adapter.loadNetworkAd(host.activity, AmpsHost.model("ms", "native"), host)
        val manager = AdManager()
        NativeLoadListener(manager, "p1").onAmpsAdLoad(adapter.nativeListInfo)
        val adId = args(0).getJSONArray("adIds").getString(0)
        assertEquals(32, adId.length)
        val registry = UnifiedAdListener.registry.getInstance()
        host.container.addView((registry.owner as Map<*, *>)[adId] as android.view.View)
        host.tap()
        assertEquals(listOf("loadOk", "renderSuccess", "onAdShow", "onAdClicked", "onAdClosed"), events())
        assertTrue((1 until 5).all { args(it).getString("adId") == adId && args(it).getString("placementId") == "p1" })
        // closing released the ad: its id, view and item are gone
        assertEquals(emptyMap<Any, Any>(), manager.adIdMaps["p1"])
        assertEquals(null, (registry.owner as Map<*, *>)[adId])
        assertEquals(null, (registry.placementId as Map<*, *>)[adId])
    }

    @Test
    fun loadFailCarriesCodeOrMinusOne() {
        val listener = NativeLoadListener(AdManager(), "p2")
        listener.onAmpsAdFailed(AMPSError("30003", "ad request failed"))
        listener.onAmpsAdFailed(null)
        assertEquals(listOf("loadFail", "loadFail"), events())
        assertEquals(30003, args(0).getInt("code"))
        assertEquals("ad request failed", args(0).getString("message"))
        assertEquals(-1, args(1).getInt("code"))
    }

    @Test
    fun drawAdEventsAndRegistry() {
        val adapter = MSDrawAdapter()
        adapter.loadNetworkAd(host.activity, AmpsHost.model("ms", "draw"), host)
        val item = adapter.drawListInfo[0]
        val registry = UnifiedAdListener.registry.getInstance()
        item.setAMPSDrawAdExpressListener(DrawAdListener(AdManager(), "p3", "d1", mutableMapOf(), item))
        item.render()
        host.container.addView(item.drawAdView)
        assertEquals(item, (registry.adId as Map<*, *>)["d1"])
        host.tap()
        assertEquals(listOf("Draw_onRenderSuccess", "Draw_onAdShow", "Draw_onAdClicked", "Draw_onAdClosed"), events())
        assertEquals(null, (registry.adId as Map<*, *>)["d1"])
        assertEquals("d1", args(3).getString("adId"))
    }

    @Test
    fun unifiedVideoAndCloseEvents() {
        UnifiedAdListener(AdManager(), "p4", "u1").onADExposed()
        val frame = AmpsUnifiedFrameLayout(host.activity)
        VideoEventListener(frame, "u1").onVideoStart()
        VideoEventListener(frame, "u1").onVideoError(AMPSUnifiedNativeAdError(3, "bad"))
        CloseClickListener(frame, "u1").onClick(frame)
        assertEquals(listOf("onAdShow", "onAdExposure", "onVideoPlayStart", "onVideoPlayError", "onAdClosed"), events())
        assertEquals(3, args(3).getInt("code"))
        assertEquals("bad", args(3).getString("message"))
        assertEquals("u1", args(4).getString("adId"))
    }
}
