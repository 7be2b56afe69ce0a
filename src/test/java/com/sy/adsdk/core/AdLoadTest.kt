/*
 * Loads each ad format through SYAdSdk.getAdManager() against the StubServer and checks the type
 * handed to the listener. It then forces fail paths (SDK not ready, empty or failed exchange
 * answer, unknown slot) and checks each AdError code. Every case first runs startSdk, so init and
 * start have succeeded. result bridges listener callbacks to a queue that receives the ad, the
 * list or the AdError, and it pumps the main looper until something arrives. SplashShowTest also
 * uses both companion helpers.
 */
package com.sy.adsdk.core

import android.os.Looper
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.SYAdSdkInitCallback
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.api.ad.SYNativeAd
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener
import com.sy.adsdk.api.listener.SYFeedExpressAdLoaderListener
import com.sy.adsdk.api.listener.SYInterstitialAdLoaderListener
import com.sy.adsdk.api.listener.SYNativeAdLoaderListener
import com.sy.adsdk.api.listener.SYRewardVideoAdLoaderListener
import com.sy.adsdk.api.listener.SYSplashAdLoaderListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Each format loads through SYAdSdk's manager from the ad exchange stand-in, and its fail paths. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTest {
    /**
     * Set in setUp; tearDown resets its modes, so a case that forces EMPTY or FAIL does not leak
     * into the next one.
     */
    private lateinit var server: StubServer
    /** The stand-in config's slot 100N serves SlotAdManager's ad type N (under its ADX type). */
    private fun params(adType: Int) = SYAdLoadParams("${1000 + adType}")

    @Before
    fun setUp() {
        server = startSdk()
    }

    @After
    fun tearDown() = server.resetModes()

    @Test
    fun splash() {
        val ad = loadSplash(params(2))
        assertTrue(ad.toString(), ad is SYSplashAd)
        // Only the latest exchange request is checked: the splash, manager type 2, must be sent
        // with ad_type 4 in its JSON body.
        assertTrue(server.receivedUnder("/adx/").last().bodyText().contains("\"ad_type\":4"))
    }

    @Test
    fun feedExpress() {
        val ads = result { q ->
            SYAdSdk.getAdManager().loadFeedExpressAd(params(1), object : SYFeedExpressAdLoaderListener {
                override fun onFeedLoadSuccess(ads: MutableList<SYFeedExpressAd>) { q.add(ads) }
                override fun onFeedLoadFail(error: AdError) { q.add(error) }
            })
        }
        // Feed express success hands over a list; single() also fails if more than one ad came
        // back.
        assertTrue(ads.toString(), (ads as List<*>).single() is SYFeedExpressAd)
    }

    @Test
    fun rewardVideo() {
        val ad = result { q ->
            SYAdSdk.getAdManager().loadRewardAd(params(5), object : SYRewardVideoAdLoaderListener {
                override fun onRewardLoadSuccess(ad: SYRewardVideoAd) { q.add(ad) }
                override fun onRewardLoadFail(error: AdError) { q.add(error) }
            })
        }
        assertTrue(ad.toString(), ad is SYRewardVideoAd)
        // Beyond the type, the reward ad's controller must hold a video URL ending in .mp4.
        assertTrue((ad as RewardAdInfo).controller.videoUrl!!.endsWith(".mp4"))
    }

    @Test
    fun interstitial() {
        val ad = result { q ->
            SYAdSdk.getAdManager().loadInterstitialAd(params(4), object : SYInterstitialAdLoaderListener {
                override fun onInterstitialLoadSuccess(ad: SYInterstitialAd) { q.add(ad) }
                override fun onInterstitialLoadFail(error: AdError) { q.add(error) }
            })
        }
        assertTrue(ad.toString(), ad is SYInterstitialAd)
    }

    @Test
    fun native() {
        val ads = result { q ->
            SYAdSdk.getAdManager().loadNativeAd(params(6), object : SYNativeAdLoaderListener {
                override fun onNativeLoadSuccess(ads: List<SYNativeAd>) { q.add(ads) }
                override fun onNativeLoadFail(error: AdError) { q.add(error) }
            })
        }
        val ad = (ads as List<*>).single() as SYNativeAd
        assertEquals("ad 3 of slot 1006", ad.getTitle())
    }

    @Test
    fun banner() {
        val ad = result { q ->
            SYAdSdk.getAdManager().loadBannerAd(params(3), object : SYBannerAdLoaderListener {
                override fun onBannerLoadSuccess(ad: SYBannerAd) { q.add(ad) }
                override fun onBannerLoadFail(error: AdError) { q.add(error) }
            })
        }
        assertTrue(ad.toString(), ad is SYBannerAd)
    }

    @Test
    fun notStartedFails() {
        // Clearing sReady makes the manager treat the SDK as not started; finally sets it back
        // whatever the outcome.
        SdkInit.sReady.set(false)
        try {
            assertEquals(AdError.ERROR_NO_START.first, splashError())
        } finally {
            SdkInit.sReady.set(true)
        }
    }

    @Test
    fun emptyAnswerFails() {
        server.mode("/adx/", StubServer.Mode.EMPTY)
        // Counts earlier exchange requests so that only the ones made by this load are read below.
        val before = server.receivedUnder("/adx/").size
        assertEquals(AdError.ERROR_REQUEST_AD_EMPTY.first, splashError())
        // With no ad anywhere every code of the slot is asked, the head-bidding code first.
        val asked = server.receivedUnder("/adx/").drop(before).map { JSONObject(it.bodyText()).getString("ad_code") }
        // The request bodies name their ad_code: 1002 first, then app1_1002, and no others.
        assertEquals(listOf("1002", "app1_1002"), asked)
    }

    @Test
    fun failedRequestFails() {
        server.mode("/adx/", StubServer.Mode.FAIL)
        // FAIL makes the exchange request error out, and this surfaces as the API-exception code
        // rather than the empty-answer one.
        assertEquals(AdError.ERROR_AD_REQUEST_API_EXCEPTION.first, splashError())
    }

    @Test
    fun slotWithoutConfigFails() {
        // Slot 999 is absent from the config loaded at start, which gives the config-empty code.
        assertEquals(AdError.ERROR_REQUEST_CONFIG_EMPTY.first, splashError("999"))
    }

    /**
     * Unwraps the AdError code; if the load succeeded instead, the cast throws ClassCastException.
     */
    private fun splashError(slot: String = "1002"): Int = (loadSplash(SYAdLoadParams(slot)) as AdError).code

    /** Loads a splash ad; the answer is the ad or the AdError. */
    private fun loadSplash(params: SYAdLoadParams): Any = result { q ->
        SYAdSdk.getAdManager().loadSplashAd(params, object : SYSplashAdLoaderListener {
            override fun onSplashLoadSuccess(ad: SYSplashAd) { q.add(ad) }
            override fun onSplashLoadFail(error: AdError) { q.add(error) }
        })
    }

    companion object {
        /** SYAdSdk.init and start against the server stand-in, as an app does. */
        fun startSdk(): StubServer {
            // Clears any EMPTY or FAIL mode left set on the server before init and start run.
            val server = StubServer.start()
            server.resetModes()
            SYAdSdk.init(RuntimeEnvironment.getApplication(), SYAdInitConfig("app1", "secret"))
            val started = result { q ->
                SYAdSdk.start(object : SYAdSdkInitCallback {
                    override fun onSuccess() { q.add("ok") }
                    override fun onFail(code: Int, message: String) { q.add("$code $message") }
                })
            }
            // onFail puts its code and message into the queue, so a failed start shows them in the
            // assertion message.
            assertEquals("ok", started)
            assertTrue(AdxState.initialized)
            return server
        }

        /** Runs [start] and waits for what it puts in the queue, running the main looper meanwhile. */
        fun result(start: (LinkedBlockingQueue<Any>) -> Unit): Any {
            // The first value put into the queue is returned; anything added later stays unread.
            val queue = LinkedBlockingQueue<Any>()
            start(queue)
            // Up to 200 rounds, each idling the main looper and then polling for 50 ms (about 10 s
            // in all), so callbacks posted to the main thread get a chance to run.
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                queue.poll(50, TimeUnit.MILLISECONDS)?.let { return it }
            }
            throw AssertionError("no result")
        }
    }
}
