/*
 * Robolectric tests for showing the feed express ad and the banner ad. The feed ad renders into
 * one ExpressAdView, which a second render returns again. It reports show once attached, then
 * click and close, and destroy leaves it invalid. The banner is loaded through the SDK, shown into
 * an app container, then clicked and closed through its ✕ text view. A separate test inflates
 * ImageLeftTextBannerView through LayoutInflater to check that XML attributes reach it.
 */
package com.sy.adsdk.adx

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.find
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYBannerAd
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.listener.SYBannerAdLoaderListener
import com.sy.adsdk.core.AdLoadTest
import com.sy.adsdk.core.ExpressAdView
import com.sy.adsdk.core.FeedExpressAdImpl
import com.sy.adsdk.core.ImageLeftTextBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The feed express ad renders one reusable view; a loaded banner shows in the app's container; show, click and close reach their listeners. */
@RunWith(RobolectricTestRunner::class)
class FeedRenderTest {
    @Test
    fun feedAdRendersAView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val feed = FeedExpressAdImpl(ad("feed1", deeplink = null))
        val events = mutableListOf<String>()
        feed.setAdInteractionListener(object : SYFeedExpressAd.AdInteractionListener {
            override fun onAdShow(ad: SYFeedExpressAd) { events += "show" }
            override fun onAdClick(ad: SYFeedExpressAd) { events += "click" }
            override fun onAdClose(ad: SYFeedExpressAd) { events += "close" }
        })
        // A second render with the same activity must return this same instance.
        val view = feed.render(activity) as ExpressAdView
        assertSame(view, feed.render(activity))
        activity.setContentView(view)
        // Show is awaited only after the view joins the activity's content.
        waitUntil("show") { "show" in events }

        view.performClick()
        view.dismiss()
        assertEquals(listOf("show", "click", "close"), events)
        feed.destroy()
        assertTrue(!feed.isValid)
    }

    @Test
    fun bannerInflatedFromXmlKeepsItsAttributes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.visibility, "gone").build()
        // createView builds the view through its (Context, AttributeSet) constructor, so GONE
        // visibility shows the attributes reached the View base.
        val banner = LayoutInflater.from(activity).createView(ImageLeftTextBannerView::class.java.name, null, attrs)
        assertEquals(View.GONE, banner!!.visibility)
    }

    @Test
    fun loadedBannerShowsInTheAppsContainer() {
        AdLoadTest.startSdk()
        // The queue receives either the banner or an AdError. If loading failed, the cast fails
        // the test.
        val ad = AdLoadTest.result { q ->
            SYAdSdk.getAdManager().loadBannerAd(SYAdLoadParams("1003"), object : SYBannerAdLoaderListener {
                override fun onBannerLoadSuccess(ad: SYBannerAd) { q.add(ad) }
                override fun onBannerLoadFail(error: AdError) { q.add(error) }
            })
        } as SYBannerAd
        val events = mutableListOf<String>()
        ad.interactionListener = object : SYBannerAd.BannerAdInteractionListener {
            override fun onBannerAdShow(ad: SYBannerAd) { events += "show" }
            override fun onBannerAdClick(ad: SYBannerAd) { events += "click" }
            override fun onBannerAdClose(ad: SYBannerAd) { events += "close" }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        ad.showBannerAd(container)
        val banner = container.getChildAt(0) as ImageLeftTextBannerView
        // Waits until show is the only event and the banner image holds a drawable.
        waitUntil("show and image") { events == listOf("show") && banner.findViewById<ImageView>(R.id.syad_iv_banner_image).drawable != null }
        assertEquals("ad 6 of slot 1003", banner.findViewById<TextView>(R.id.syad_tv_banner_title).text)

        banner.performClick()
        // The ✕ view reports close after the click and removes the banner from the container.
        find(banner, TextView::class.java) { it.text == "✕" }!!.performClick()
        assertEquals(listOf("show", "click", "close"), events)
        assertEquals(0, container.childCount)
    }
}
