/*
 * Drives AdInteractionView through each interaction type with synthetic touches and sensor
 * readings and records which listener callback fires. view() builds a view whose listener appends
 * a word to the shared actions list, so each test checks the whole order of reports at the end.
 * drag() and sensorEvent() make the input. A last test puts a full-screen ad view and a feed ad
 * view on one screen and feeds both the same shake, expecting only the full-screen one to count a
 * click.
 */
package com.sy.adsdk.ui

import android.app.Activity
import android.hardware.Sensor
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.sy.adsdk.R
import com.sy.adsdk.adx.ShowTestSupport
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.AdShakeInfo
import com.sy.adsdk.core.BaseAdView
import com.sy.adsdk.core.InterstitialAdView
import com.sy.adsdk.ui.view.AdInteractionView
import com.sy.adsdk.ui.view.AdShakeView
import com.sy.adsdk.ui.view.AdTwistView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/** Each interaction type of AdInteractionView reports its action; of the SDK's ad views on one screen, the shake goes to the highest priority only. */
@RunWith(RobolectricTestRunner::class)
class InteractionViewTest {
    /**
     * One real activity per test instance; each view() call replaces its content, so only the
     * latest interaction view stays attached.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Filled in firing order by the listener that view() installs; each test compares it against
     * the whole expected sequence.
     */
    private val actions = mutableListOf<String>()

    private fun view(type: Int): AdInteractionView {
        val view = AdInteractionView(activity)
        view.onActionListener = object : AdInteractionView.OnActionListener {
            override fun onSlideComplete() { actions += "slide" }
            override fun onTwistComplete() { actions += "twist" }
            override fun onWipeComplete() { actions += "wipe" }
            override fun onClickTextComplete() { actions += "click" }
            override fun onShake(info: AdShakeInfo?) { actions += "shake" }
        }
        activity.setContentView(view)
        // Type numbers as this file uses them: 1 click, 2 slide, 3 shake, 4 twist, 5 wipe,
        // matching the expected order in eachTypeReportsItsAction.
        view.setInteractionType(type, false, true)
        // Runs the main-looper tasks queued in the next 100 ms, such as layout, before any input
        // is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return view
    }

    /** A finger pressed at (x, y1) and lifted at (x, y2), moving in between. */
    private fun drag(target: View, x: Float, y1: Float, y2: Float) {
        // All three events share one down time, so the gesture takes no time; for drag(x, 300f,
        // 100f) the move event lands at y = 200.
        val now = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to y1, MotionEvent.ACTION_MOVE to (y1 + y2) / 2, MotionEvent.ACTION_UP to y2)) {
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
    }

    private fun sensorEvent(type: Int, vararg values: Float) =
        SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
            .setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build()

    @Test
    fun eachTypeReportsItsAction() {
        val click = view(1)
        // A drag with no movement at (10, 10) acts as a tap on the click prompt.
        drag(click.findViewById(R.id.syad_layout_shimmer_click), 10f, 10f, 10f)
        val slide = view(2)
        // An upward slide from y 300 to 100, a 200 pixel swipe; the 20 pixel swipe in
        // aTapOnTheSlidePromptIsNoSlide reports nothing.
        drag(slide.findViewById(R.id.syad_layout_ad_slide), 10f, 300f, 100f)
        val shake = view(3).findViewById<AdShakeView>(R.id.syad_shake_view)
        // Readings of 20 on x and y plus gravity on z give a magnitude of about 29.9, roughly
        // three times resting gravity, and this counts as a shake.
        shake.sensor.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 20f, 20f, 9.8f))
        val twist = view(4).findViewById<AdTwistView>(R.id.syad_twist_view)
        // Facing north, then a turn of 2 rad about the vertical axis.
        twist.detector.onSensorChanged(sensorEvent(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, 0f, 1f))
        // 2 rad is about 115 degrees, enough for the detector to report a twist.
        twist.detector.onSensorChanged(sensorEvent(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, sin(1f), cos(1f)))
        val wipe = view(5)
        // Drags across twice the view's width, so the wipe covers the whole view whatever width
        // layout gave it.
        drag(wipe.findViewById(R.id.syad_wipe_view), 50f, 0f, wipe.width.toFloat() * 2)
        assertEquals(listOf("click", "slide", "shake", "twist", "wipe"), actions)
    }

    @Test
    fun aSmallTurnAcrossSouthIsNoTwist() {
        val twist = view(4).findViewById<AdTwistView>(R.id.syad_twist_view)
        // First reading at about 178 degrees, then about 182: a 5 degree turn across south.
        for (half in listOf(-1.55f, 1.55f)) {
            // The rotation angle is twice the half angle, so ±1.55 rad gives about ±177.6 degrees.
            // The raw difference is then about 355 degrees, while the short way round is about 5,
            // and nothing must be reported.
            twist.detector.onSensorChanged(sensorEvent(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, sin(half), cos(half)))
        }
        assertEquals(emptyList<String>(), actions)
    }

    @Test
    fun aTapOnTheSlidePromptIsNoSlide() {
        val slide = view(2)
        // A 20 pixel upward move, from y 100 to 80, is expected to be too short to count as a
        // slide.
        drag(slide.findViewById(R.id.syad_layout_ad_slide), 10f, 100f, 80f)
        assertEquals(emptyList<String>(), actions)
    }

    @Test
    fun ofTwoShakeAdsOnScreenOnlyTheFullScreenOneTakesTheShake() {
        // Both ads come from the shared test JSON with action_type set to 3, so each view carries
        // the shake view that the loop below reads.
        val ad = { slot: String -> AdxAd(JSONObject(ShowTestSupport.ad(slot, deeplink = null).rawJson!!).put("action_type", 3)) }
        val inter = InterstitialAdView(activity, null).apply { setAd(ad("shake1")) }
        val feed = BaseAdView(activity, null, 0).apply { setAd(ad("shake2")) }
        activity.setContentView(android.widget.LinearLayout(activity).apply { addView(feed); addView(inter) })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The feed view gets the shake first, so arrival order cannot be what makes the
        // interstitial the one that takes it.
        for (view in listOf(feed, inter)) {
            view.findViewById<AdShakeView>(R.id.syad_shake_view).sensor.onSensorChanged(sensorEvent(Sensor.TYPE_ACCELEROMETER, 20f, 20f, 9.8f))
        }
        // clickCount 0 for the feed and 1 for the interstitial: the shake counted as one click, on
        // the full-screen view only.
        assertEquals(listOf(0, 1), listOf(feed.clickCount, inter.clickCount))
    }
}
