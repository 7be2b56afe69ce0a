package com.sy.adsdk.adx

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.find
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.core.AdConfig
import com.sy.adsdk.core.SplashTask
import com.sy.adsdk.core.SplashView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** C1: a loaded splash prepares its view and image (SplashTask, SplashImageCallback); shown, it reports show, click and close. */
@RunWith(RobolectricTestRunner::class)
class SplashShowTest {
    @Test
    fun showsItsImageInTheContainer() {
        val config = AdConfig(ad("splash1", deeplink = null))
        val events = mutableListOf<String>()
        SplashTask(config, RuntimeEnvironment.getApplication()).invoke()
        val view = SplashView.of(config, RuntimeEnvironment.getApplication())
        view.onShowCallback = { events += "show" }
        view.onClickCallback = { events += "click" }
        view.onCloseCallback = { events += "close" }
        // The image arrives before the view is on screen: it waits as the pending bitmap.
        waitUntil("image") { view.pendingBitmap != null }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        view.showIn(container)
        waitUntil("show") { events == listOf("show") }
        val image = find(view, ImageView::class.java) { it.drawable != null }!!
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
        assertNull(view.pendingBitmap)

        view.performClick()
        find(view, TextView::class.java) { it.text == "跳过" }!!.performClick()
        assertEquals(listOf("show", "click", "close"), events)
        assertNull(view.parent)
        assertSame(view, SplashView.of(config, RuntimeEnvironment.getApplication()))
    }
}
