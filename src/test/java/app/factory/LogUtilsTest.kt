/*
 * Checks that LogUtils.recordCallTrace, after PrivacyOfficer is initialised, stores one record in
 * RecordCache with thread, method and stack text, and passes the method text to the configured
 * listeners. tearDown clears the shared cache, the disable flag and the config, so no test sees
 * another's records.
 */
package app.factory

import cache.RecordCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import privacy.PrivacyConfig
import privacy.PrivacyOfficer
import privacy.RecordListener

@RunWith(RobolectricTestRunner::class)
class LogUtilsTest {
    private val heard = mutableListOf<String>()
    private val config = PrivacyConfig(listeners = mutableListOf(RecordListener { _, method, _ -> heard.add(method) }))

    @After
    fun tearDown() {
        RecordCache.records.clear()
        PrivacyOfficer.recordingDisabled.set(false)
        PrivacyOfficer.config = null
    }

    @Test
    fun callTraceLandsInRecordCache() {
        PrivacyOfficer.init(RuntimeEnvironment.getApplication(), config)
        LogUtils.recordCallTrace("getImei", "IMEI", "slot=1")

        val record = RecordCache.records.single()
        // The thread field is the api name followed by the current thread's name on a new line.
        assertEquals("getImei-\n线程名: ${Thread.currentThread().name}", record.thread)
        assertEquals("IMEI--参数: slot=1", record.method)
        // The stack starts from the caller, and the frame of the getStackTrace call itself is left
        // out.
        assertTrue(record.stack.contains("app.factory.LogUtilsTest.callTraceLandsInRecordCache()"))
        assertFalse(record.stack.contains("getStackTrace"))
        assertEquals(listOf("IMEI--参数: slot=1"), heard)
    }

    @Test
    fun cacheHitsEmptyParamsAndDisabledRecording() {
        PrivacyOfficer.init(RuntimeEnvironment.getApplication(), config)
        // With fromCache the label gets the cache-hit prefix.
        LogUtils.recordCallTrace("getSerial", "serial", null, fromCache = true)
        assertEquals("命中缓存--serial", RecordCache.records.single().method)

        PrivacyOfficer.recordingDisabled.set(true)
        LogUtils.recordCallTrace("getBrand", "brand", "")
        // With recording disabled nothing is added to the cache, yet the listeners still hear the
        // call; the empty params give the bare label.
        assertEquals(1, RecordCache.records.size)
        assertEquals(listOf("命中缓存--serial", "brand"), heard)
    }
}
