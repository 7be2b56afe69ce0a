/*
 * Tests for SYUnstableOuterApi, the calls an aggregator makes into the SDK. Timings and extra maps
 * passed for an ad end up in its controller's event params. The media request, third-party init
 * and bid-loss calls must each show up in an analytics upload on the stub server, which
 * AdLoadTest.startSdk starts before each test.
 */
package com.sy.adsdk.core

import android.os.Looper
import com.sy.adsdk.SYUnstableOuterApi
import com.sy.adsdk.api.AdBidLossInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The aggregator bridge reaches the SY ad and sends its analytics events. */
@RunWith(RobolectricTestRunner::class)
class OuterApiTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = AdLoadTest.startSdk()
    }

    @Test
    fun aggregatorEventsReachTheAd() {
        val ad = InterstitialAdData(AdxAd(JSONObject().put("ad_id", "a1")))
        SYUnstableOuterApi.onReceiveAd(ad, 1L, 2L, 3L)
        SYUnstableOuterApi.onMediaLoad(ad, mapOf("loadkey" to 4))
        SYUnstableOuterApi.onReceiveAdShow(ad, mapOf("showkey" to 5))
        SYUnstableOuterApi.onReceiveAdClick(ad, mapOf("clickkey" to 6))

        assertTrue(ad.controller.calledMedia)
        val event = ad.controller.toEventParams().values
        // The three timings 1, 2 and 3 and the map values 4, 5 and 6 come back under their keys as
        // strings.
        assertEquals(listOf("1", "2", "3", "4", "5", "6"), listOf("aggrequesttime", "agginitsuctime", "aggreceivertime", "loadkey", "showkey", "clickkey").map { event[it].toString() })
    }

    @Test
    fun analyticsEventsAreSent() {
        val requestId = SYUnstableOuterApi.onMediaRequest("agg", "1001", mapOf("k" to "v"))
        // A null aggregator name gives an empty request id.
        assertEquals("", SYUnstableOuterApi.onMediaRequest(null, "1001", null))
        SYUnstableOuterApi.onThirdAggSdkInitSuccess("agg", 10L, "1.0", "2.0")
        SYUnstableOuterApi.onThirdAggSdkInitFail("agg", 10L, 7, "no", "1.0", "2.0")
        SYUnstableOuterApi.notifyBidLossNoRec(AdBidLossInfo(1, 2.0, "other"), "agg", requestId, "1001", 5L, null)

        assertTrue(requestId.isNotEmpty())
        for (name in listOf("sdk_media_req", "sdk_third_agg_init", "sdk_ad_bid_fail_norec")) {
            assertTrue(name, uploaded(name))
        }
    }

    /** Flushes the analytics queue until the stand-in got an upload naming [event]. */
    private fun uploaded(event: String): Boolean {
        // Up to 100 rounds 50 ms apart, so about five seconds, before giving up.
        repeat(100) {
            Analytics.get().flush()
            // Runs any work posted to the main looper before checking the stub.
            shadowOf(Looper.getMainLooper()).idle()
            // A plain text match on the upload body.
            if (server.receivedUnder("/tracking/ev").any { it.bodyText().contains(event) }) return true
            Thread.sleep(50)
        }
        return false
    }
}
