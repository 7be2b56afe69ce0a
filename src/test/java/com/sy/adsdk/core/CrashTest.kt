/*
 * Checks CrashHandler. A crash is written as one file under syad/crash and passed on to the
 * default handler installed before it. CrashUploadAction sends the stored crashes to /tracking/sl,
 * signed with the app secret, and empties the directory. A handler installed later that forwards
 * back to CrashHandler does not create a loop.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.SYAdInitConfig
import android.os.Looper
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CrashTest {
    @Test
    fun crashIsWrittenChainedAndUploaded() {
        val server = StubServer.start()
        val app = freshAppContext()
        InitConfigHolder.config = SYAdInitConfig(appId = "crashapp", appSecret = "crash-secret")
        var chained: Throwable? = null
        // Installed before CrashHandler, so it becomes the handler that the crash is chained to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> chained = e }

        val handler = CrashHandler(app)
        val crash = IllegalStateException("boom in sdk")
        handler.uncaughtException(Thread.currentThread(), crash)

        assertSame(crash, chained)
        val dir = File(app.filesDir, "syad/crash")
        assertEquals(1, dir.listFiles()!!.size)
        // a file cut short while written is skipped, and removed with the rest
        File(dir, "crash_1.json").writeText("{\"crash_version\": 1, \"crash_da")

        val done = CountDownLatch(1)
        var uploaded = false
        // The callback records success and releases the latch; the truncated file must not make
        // the upload fail.
        CrashUploadAction(handler.logger!!) { ok -> uploaded = ok; done.countDown() }.invoke()
        assertTrue(done.await(15, TimeUnit.SECONDS))
        assertTrue(uploaded)
        val request = server.receivedUnder("/tracking/sl").last()
        assertEquals("crashapp", request.param("appid"))
        // X-ADS-KEY must equal the MD5 of the X-ADS-TIME header followed by the secret; the body
        // decrypts with the same secret to a JSON array of crashes.
        assertEquals(AdJsonEncoder.md5(request.header("X-ADS-TIME") + "crash-secret"), request.header("X-ADS-KEY"))
        val crashes = JSONArray(AdJsonEncoder.decrypt(request.bodyText(), "crash-secret", false))
        val exception = crashes.getJSONObject(0).getJSONObject("exception")
        assertEquals("boom in sdk", exception.getString("message"))
        assertEquals(0, dir.listFiles()!!.size)
    }

    @Test
    fun handlerChainedAfterThisOneThatForwardsBackDoesNotLoop() {
        var reached = 0
        Thread.setDefaultUncaughtExceptionHandler { _, _ -> reached++ }
        val handler = CrashHandler(freshAppContext())
        // another library installs its handler after this one, forwarding to it
        Thread.setDefaultUncaughtExceptionHandler { t, e -> handler.uncaughtException(t, e) }
        // After 60 s of looper time, the handler must be the default again, ahead of the
        // forwarding one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        handler.uncaughtException(Thread.currentThread(), IllegalStateException("boom").apply { stackTrace = arrayOf() })
        // The earlier handler is reached exactly once, so the crash does not bounce back and forth
        // through the forwarding handler.
        assertEquals(1, reached)
    }
}
