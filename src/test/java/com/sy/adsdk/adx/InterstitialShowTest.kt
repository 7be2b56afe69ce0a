/*
 * Robolectric tests for showing an interstitial from InterstitialAdData. showInterstitialAd on a
 * host activity starts an interstitial screen, which the test builds from the started intent. The
 * intent hands the ad over through AdRegistry.ads, and the first launch takes it out, so a second
 * launch with the same intent finishes. One listener records show, click, close and render failure
 * into a shared list. The tests check that taps and the ✕ view reach that listener once each,
 * which screen a landscape host gets, and that a deeplink ad's click starts AdxDpActivity.
 */
package com.sy.adsdk.adx

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.sy.adsdk.R
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.find
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialActivity
import com.sy.adsdk.adx.ad.interstitial.AdxInterstitialLandscapeActivity
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.InterstitialAdData
import com.sy.adsdk.ui.activity.AdLPageActivity
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The interstitial handed over by key shows its image; show, click and close reach the listener once. */
@RunWith(RobolectricTestRunner::class)
class InterstitialShowTest {
    private val events = mutableListOf<String>()
    private val listener = object : SYInterstitialAd.InterstitialAdInteractionListener {
        override fun onInterstitialAdShow(ad: SYInterstitialAd) { events += "show" }
        override fun onInterstitialAdClick(ad: SYInterstitialAd) { events += "click" }
        override fun onInterstitialAdClose(ad: SYInterstitialAd) { events += "close" }
        override fun onInterstitialAdRenderFail(ad: SYInterstitialAd, error: AdError) { events += "fail" }
    }

    /**
     * Fails the test unless the host started AdxInterstitialActivity, then builds and sets up that
     * screen from the same intent.
     */
    private fun open(data: InterstitialAdData): AdxInterstitialActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        data.showInterstitialAd(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(AdxInterstitialActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AdxInterstitialActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheAdByKeyAndReportsShowClickClose() {
        val data = InterstitialAdData(ad("inter1", deeplink = null)).also { it.interactionListener = listener }
        val screen = open(data)
        val view = screen.interstitialView!!
        // Waits until show is the only event and some ImageView in the ad view holds a drawable.
        waitUntil("image and show") { events == listOf("show") && find(view, ImageView::class.java) { it.drawable != null } != null }

        // A tap on the ad, then one on its click prompt.
        view.performClick()
        // The prompt receives raw down and up events at (5,5), not performClick, so its touch
        // handling registers a second click.
        val prompt = view.findViewById<View>(R.id.syad_layout_shimmer_click)
        val now = SystemClock.uptimeMillis()
        prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        prompt.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The view itself counts both taps.
        assertEquals(2, view.clickCount)
        // Without a deeplink the click opens the landing page; the listener hears one click.
        assertEquals(AdLPageActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(listOf("show", "click"), events)

        find(view, TextView::class.java) { it.text == "✕" }!!.performClick()
        assertEquals(listOf("show", "click", "close"), events)
        // Closing finishes the interstitial screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aLandscapeActivityGetsTheLandscapeScreen() {
        // The +land qualifier puts the host in landscape before it is built, so showInterstitialAd
        // starts AdxInterstitialLandscapeActivity.
        RuntimeEnvironment.setQualifiers("+land")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        InterstitialAdData(ad("inter3")).showInterstitialAd(host)
        assertEquals(AdxInterstitialLandscapeActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun keyIsGoodForOneLaunchAndDeeplinkAdsOpenTheTrampoline() {
        val data = InterstitialAdData(ad("inter2")).also { it.interactionListener = listener }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        data.showInterstitialAd(host)
        val intent = shadowOf(host).nextStartedActivity
        val first = Robolectric.buildActivity(AdxInterstitialActivity::class.java, intent).setup().get()
        // Building the first screen took the ad out of AdRegistry.ads.
        assertTrue(!AdRegistry.ads.containsValue(data))
        // A second screen built from the same intent finds no ad and is finishing at once.
        assertTrue(Robolectric.buildActivity(AdxInterstitialActivity::class.java, intent).setup().get().isFinishing)

        first.interstitialView!!.performClick()
        // inter2 has a deeplink, so its click starts AdxDpActivity rather than the landing page.
        val dp = shadowOf(first).nextStartedActivity
        assertEquals(AdxDpActivity::class.java.name, dp.component!!.className)
        assertEquals("syad://open/inter2", dp.getStringExtra("dp_url"))
        // The get_info_key extra indexes AdRegistry.callbacks, where the click left a callback for
        // AdxDpActivity.
        assertNotNull(AdRegistry.callbacks[dp.getIntExtra("get_info_key", 0)])
    }
}
