package com.sy.adsdk.adx

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.sy.adsdk.adx.ShowTestSupport.find
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYSplashAd
import com.sy.adsdk.api.listener.SYSplashAdLoaderListener
import com.sy.adsdk.core.SplashAd
import com.sy.adsdk.core.AdFrequencyLimiter
import com.sy.adsdk.core.AdLoadTest
import com.sy.adsdk.core.SplashView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A splash loaded through SYAdSdk's manager prepares its view and image from the stand-in
 * (SplashTask, SplashImageCallback); shown in a container, it reports show, click and, after its
 * time, close to the app's listener, and the show counts toward the slot's show cap.
 */
@RunWith(RobolectricTestRunner::class)
class SplashShowTest {
    @Test
    fun loadedSplashShowsItsImageInTheContainer() {
        val ctx = RuntimeEnvironment.getApplication()
        AdLoadTest.startSdk()
        val ad = AdLoadTest.result { q ->
            SYAdSdk.getAdManager().loadSplashAd(SYAdLoadParams("1002"), object : SYSplashAdLoaderListener {
                override fun onSplashLoadSuccess(ad: SYSplashAd) { q.add(ad) }
                override fun onSplashLoadFail(error: AdError) { q.add(error) }
            })
        } as SplashAd
        val events = mutableListOf<String>()
        ad.interactionListener = object : SYSplashAd.SplashAdInteractionListener {
            override fun onSplashAdShow(ad: SYSplashAd) { events += "show" }
            override fun onSplashAdClick(ad: SYSplashAd) { events += "click" }
            override fun onSplashAdClose(ad: SYSplashAd) { events += "close" }
        }
        val shownBefore = AdFrequencyLimiter.readShowRecord(ctx, "1002").slotDayShowCount
        // The image arrives before the view is on screen: it waits as the pending bitmap.
        val view = SplashView.of(ad, ctx)
        waitUntil("image") { view.pendingBitmap != null }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        ad.showSplashAd(container)
        waitUntil("show") { events == listOf("show") }
        assertSame(container, view.parent)
        val image = find(view, ImageView::class.java) { it.drawable != null }!!
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
        assertEquals(shownBefore + 1, AdFrequencyLimiter.readShowRecord(ctx, "1002").slotDayShowCount)

        view.performClick()
        // It closes itself after its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.showMillis))
        assertEquals(listOf("show", "click", "close"), events)
        assertNull(view.parent)
    }
}
