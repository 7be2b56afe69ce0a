package com.sy.adsdk.api

import org.robolectric.RuntimeEnvironment
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.core.AdnCacheLoader
import com.sy.adsdk.core.AppContextProvider
import com.sy.adsdk.core.AdxState
import com.sy.adsdk.core.InitConfigHolder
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
        var code = -1
        override fun onSuccess() { code = 0; done.countDown() }
        override fun onFail(code: Int, message: String) { this.code = code; done.countDown() }
    }

    @Before
    fun reset() {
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
        SYAdSdk.init(app, SYAdInitConfig(appId = "app1", appSecret = "secret1"))
        SYAdSdk.init(app, SYAdInitConfig(appId = "other"))
        assertEquals("app1", InitConfigHolder.config?.appId)
        assertTrue(AdxState.initialized)

        val result = Result()
        SYAdSdk.start(result)
        assertTrue(result.done.await(20, TimeUnit.SECONDS))
        assertEquals(0, result.code)
        assertEquals("app1_1001", AdnCacheLoader.get().slotConfigs()!!.get(1001).items[0].adCode)
        assertTrue(server.receivedUnder("/sdk_config/v3/config").isNotEmpty())

        // A later start whose config request fails still starts on the config already loaded.
        while (SdkInit.initCallback != null) Thread.sleep(10) // the first start has finished reporting
        reset()
        server.mode("/sdk_config/", StubServer.Mode.FAIL)
        try {
            SdkInit.sInitStarted = true
            val again = Result()
            SYAdSdk.start(again)
            assertTrue(again.done.await(20, TimeUnit.SECONDS))
            assertEquals(0, again.code)
        } finally {
            server.resetModes()
        }
    }
}
