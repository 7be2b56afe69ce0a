/*
 * Checks Analytics. An event tracked before storage opens waits in memory and is uploaded once
 * SdkStartAction opens storage. A later event goes through storage to the tracking endpoint and is
 * deleted after upload. Activity foreground and background changes, seen through
 * AppLifecycleObserver, start the event loop and schedule its timer on EventLoopHub's handler.
 */
package com.sy.adsdk.core

import android.app.Activity
import cn.daltador.privacy_proxy.PrivacyProxyCall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private fun waitFor(what: String, check: () -> Boolean) {
        // Polls every 50 ms for up to 15 s of wall-clock time and throws with the label on
        // timeout.
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            Thread.sleep(50)
        }
    }

    @Test
    fun trackedEventIsStoredThenUploaded() {
        val server = StubServer.start()
        freshAppContext()
        val analytics = Analytics.getInstance()
        analytics.track("before_db", EventParams().apply { slotId = "1001" })

        // The SDK start's action: opens the event storage and sends what waited for it.
        SdkStartAction(analytics, RuntimeEnvironment.getApplication()).invoke()
        waitFor("upload of queued event") {
            server.receivedUnder("/tracking/ev").any { it.bodyText().contains("before_db") }
        }

        analytics.track("after_db", EventParams().apply { errorCode = 7 })
        analytics.flush()
        waitFor("upload of stored event") {
            server.receivedUnder("/tracking/ev").any { it.bodyText().contains("after_db") }
        }
        // Reads up to 500 stored rows; the after_db row must be gone before pendingEvents and
        // dbReady are checked.
        waitFor("uploaded row deleted") { Analytics.storageOf(analytics).query(500).none { it.eventId == "after_db" } }
        assertTrue(analytics.pendingEvents.isEmpty())
        assertEquals(true, analytics.dbReady.get())
    }

    @Test
    fun appForegroundAndBackgroundDriveTheEventLoop() {
        freshAppContext()
        val analytics = Analytics.getInstance()
        AppHost.instance.addLifecycleListener(AppLifecycleObserver(analytics))
        // Zeroed so that the non-zero check after setup shows that the foreground change set a new
        // loop id.
        analytics.loopId = 0

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(PrivacyProxyCall.isAppInForeground)
        assertNotEquals(0, analytics.loopId)

        activity.pause().stop()
        assertFalse(PrivacyProxyCall.isAppInForeground)
        // After stop, a message with timerId must be queued on the hub's handler.
        assertNotEquals(0, analytics.timerId)
        assertTrue(EventLoopHub.handler.hasMessages(analytics.timerId))
    }
}
