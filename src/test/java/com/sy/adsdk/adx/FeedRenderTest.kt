package com.sy.adsdk.adx

import android.app.Activity
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.core.BannerAdWrapper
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

/** C4: the feed express ad renders one reusable view whose show, click and close reach its listener; the banner lays out its texts. */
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
        val view = feed.render(activity) as ExpressAdView
        assertSame(view, feed.render(activity))
        activity.setContentView(view)
        waitUntil("show") { "show" in events }

        view.performClick()
        view.dismiss()
        assertEquals(listOf("show", "click", "close"), events)
        feed.destroy()
        assertTrue(!feed.isValid)
    }

    @Test
    fun bannerShowsTitleAndDescription() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = ImageLeftTextBannerView(activity, null)
        banner.setAd(BannerAdWrapper(ad("banner1")))
        assertEquals("title banner1", banner.findViewById<TextView>(R.id.syad_tv_banner_title).text)
        assertEquals("desc banner1", banner.findViewById<TextView>(R.id.syad_tv_banner_desc).text)
    }
}
