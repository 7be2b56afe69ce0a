/*
 * Runs ExampleApp's start inside Robolectric against a local stub server and waits for its result.
 * The test thread blocks on a latch that the start callback counts down, so the test fails with
 * "no start result" if neither callback arrives within 30 seconds. Otherwise it asserts that the
 * text reports success.
 */
package com.sy.adsdk.example

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer

/** Runs ExampleApp in Robolectric against the server stand-in: mvn -B test -Dtest=StartExample */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class StartExample {
    @Test
    fun startTheSdk() {
        ShadowLog.stream = System.out // the SDK's log (debug = true) on the console
        val server = StubServer.start()
        println("server stand-in at ${server.baseUrl()}")
        val done = CountDownLatch(1)
        var result = ""
        (RuntimeEnvironment.getApplication() as ExampleApp).startSdk { result = it; done.countDown() }
        assertTrue("no start result", done.await(30, TimeUnit.SECONDS))
        assertTrue(result, result.contains("success"))
    }
}
