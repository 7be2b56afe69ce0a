/*
 * Robolectric tests for AdxClickHelper.openDpOnly. Each click starts AdxDpActivity, and the test
 * builds that screen from the started intent and moves it through lifecycle states. It then checks
 * the (ok, code) pairs given to the callback and the deeplink trackers seen by the stub server.
 * results collects one pair per click across a test.
 */
package com.sy.adsdk.adx

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.server
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.adx.ui.activity.AdxDpActivity
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.core.AdxClickHelper
import com.sy.adsdk.core.AdxInitTask
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** AdxClickHelper.openDpOnly → AdxDpActivity → one result code to the callback, and the deeplink trackers. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<Pair<Boolean, Int>>()

    /** Clicks the ad through the plugin entry and returns the trampoline it starts. */
    private fun click(slot: String, onlyDp: Boolean = true, resolvable: Boolean = true): ActivityController<AdxDpActivity> {
        // The click payload is the ad's raw JSON plus slotId and a requestId of the form
        // req-<slot>.
        val json = JSONObject(ad(slot).rawJson!!).put("slotId", slot).put("requestId", "req-$slot")
        if (resolvable) {
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("syad://open/$slot")),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.$slot"; name = "Main" } })
        }
        val helper = AdxClickHelper(AdxInitTask(app, SYAdInitConfig()))
        assertTrue(helper.openDpOnly(app, onlyDp, json, emptyMap()) { ok, code -> results += ok to code })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AdxDpActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(AdxDpActivity::class.java, intent).create().start().resume()
    }

    /** The tracker arrives with its own query as it was (but the event-time macro) and the ad's ids as params. */
    private fun tracker(path: String, own: String) =
        waitUntil(path) { server.received.any { it.path == path && it.query.matches(Regex("${own}t=\\d+&slotid=.*&adid=ad-.*")) } }

    @Test
    fun appThatOpensAnswers1003() {
        val screen = click("dp1")
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen.get()).nextStartedActivity.action)
        // Pausing and stopping the screen after it opened the app gives (true, 1003).
        screen.pause().stop()
        assertEquals(listOf(true to 1003), results)
        tracker("/material/dp1/dp", "who=adid&")
        // Resuming afterwards must not add a second result.
        screen.resume()
        assertEquals(1, results.size)
    }

    @Test
    fun appThatDoesNotOpenAnswersItsFailCode() {
        click("dp2", resolvable = false)
        click("dp3", onlyDp = false)
        // Opened, but the user came back without this screen ever being stopped.
        click("dp4").pause().resume()
        // The three cases give, in order: an unresolvable link 1001, onlyDp false 1002, and an
        // opened app without a stop 1004.
        assertEquals(listOf(false to 1001, false to 1002, false to 1004), results)
        tracker("/material/dp2/dpfail", "")
    }
}
