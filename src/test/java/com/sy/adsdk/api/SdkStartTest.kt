/*
 * Checks SYAdSdk's init and start against the StubServer. Start before init fails with the no-init
 * code. Init then start loads the slot config from the server and reports success through a
 * callback. Result turns the asynchronous callback into a latch and a code. reset clears SdkInit's
 * static flags and AppContextProvider's application, so each case, and the second start inside one
 * case, begins uninitialised.
 */
package com.sy.adsdk.api

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.core.AdnCacheLoader
import com.sy.adsdk.core.AppContextProvider
import com.sy.adsdk.core.AdxState
import com.sy.adsdk.core.InitConfigHolder
import com.sy.adsdk.core.LocationHolder
import com.sy.adsdk.core.SdkInit
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    private class Result : SYAdSdkInitCallback {
        val done = CountDownLatch(1)
        /**
         * Stays -1 until a callback arrives; onSuccess sets 0 and onFail sets the given code, so a
         * leftover -1 means no callback ran.
         */
        var code = -1
        override fun onSuccess() { code = 0; done.countDown() }
        override fun onFail(code: Int, message: String) { this.code = code; done.countDown() }
    }

    @Before
    fun reset() {
        // These are process-wide statics that outlive a single test, so they are cleared before
        // each case.
        SdkInit.sInitStarted = false
        SdkInit.sReady.set(false)
        SdkInit.starting.set(false)
        AppContextProvider.application = null
    }

    @Test
    fun startBeforeInitFailsWithNoInitCode() {
        val result = Result()
        SYAdSdk.start(result)
        assertEquals(AdError.ERROR_START_FAIL_NOINIT.first, result.code)
    }

    @Test
    fun initThenStartSucceedsWithServerConfig() {
        val server = StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // location allowed (default controller), on and permitted; the holder is pointed at this test's app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationHolder.contextRef = WeakReference(app)
        LocationHolder.locationManager = lm
        SYAdSdk.init(app, SYAdInitConfig(appId = "app1", appSecret = "secret1"))
        shadowOf(Looper.getMainLooper()).idle()
        // The simulated GPS fix must end up in LocationHolder; the main looper is idled before and
        // after so that both the registration made during init and the delivery of the fix run.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2; time = 1L })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(31.2, LocationHolder.location!!.latitude, 0.0)
        // A second init with another appId is ignored, and the first config stays in
        // InitConfigHolder.
        SYAdSdk.init(app, SYAdInitConfig(appId = "other"))
        assertEquals("app1", InitConfigHolder.config?.appId)
        assertTrue(AdxState.initialized)

        val result = Result()
        SYAdSdk.start(result)
        assertTrue(result.done.await(20, TimeUnit.SECONDS))
        assertEquals(0, result.code)
        // Slot 1001's first item carries the appId-prefixed code from the server's config: appId
        // app1 gives app1_1001.
        assertEquals("app1_1001", AdnCacheLoader.get().slotConfigs()!!.get(1001).items[0].adCode)
        assertTrue(server.receivedUnder("/sdk_config/v3/config").isNotEmpty())

        // A later start whose config request fails still starts on the config already loaded.
        while (SdkInit.initCallback != null) Thread.sleep(10) // the first start has finished reporting
        reset()
        server.mode("/sdk_config/", StubServer.Mode.FAIL)
        try {
            // reset cleared sInitStarted; setting it back marks init as done without calling init
            // again, so only start runs against the failing config endpoint.
            SdkInit.sInitStarted = true
            val again = Result()
            SYAdSdk.start(again)
            assertTrue(again.done.await(20, TimeUnit.SECONDS))
            assertEquals(0, again.code)
        } finally {
            // Restores normal answers even when an assertion above fails.
            server.resetModes()
        }
    }
}
