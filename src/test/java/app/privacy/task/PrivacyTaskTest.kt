/*
 * Checks PrivacyTask against the static state it shares with PrivacyOfficer, RecordCache and
 * MessageBus. The task built with 2 posts exactly one initSuccess event on the bus. The task built
 * with 5 writes the cached call records into every ResultFile listed in the config in the
 * background and then sets the stopped flag. Once that flag is set, a further run writes nothing.
 */
package app.privacy.task

import bus.MessageBus
import cache.RecordCache
import event.BusEvent
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import privacy.PrivacyConfig
import privacy.PrivacyOfficer
import record.CallRecord
import watcher.ResultFile

@RunWith(RobolectricTestRunner::class)
class PrivacyTaskTest {
    @After
    fun tearDown() {
        // The config, the stopped flag and the record cache are static, so each test resets them;
        // otherwise the next test would start already stopped or with stale records.
        PrivacyOfficer.config = null
        PrivacyOfficer.stopped.set(false)
        RecordCache.records.clear()
    }

    @Test
    fun initTaskPostsInitSuccessOnTheBus() {
        val events = mutableListOf<BusEvent>()
        val subscriber: (BusEvent) -> Unit = { events.add(it) }
        MessageBus.subscribe(subscriber)
        try {
            PrivacyTask(2).run()
        } finally {
            // Unsubscribing in finally keeps a failing run from leaving the collector attached to
            // the shared bus.
            MessageBus.unsubscribe(subscriber)
        }
        assertEquals(listOf(BusEvent(8, "initSuccess", null)), events)
    }

    @Test
    fun stopWatchWritesEachResultFileOnceThenStops() {
        val dir = Files.createTempDirectory("privacy").toFile()
        val files = listOf(File(dir, "a.txt"), File(dir, "b/b.txt"))
        // The plain string entry sits among the ResultFile entries and only the two files are
        // checked; directory b does not exist beforehand, yet b.txt is expected to be written.
        PrivacyOfficer.config = PrivacyConfig(items = listOf("other", ResultFile(files[0].path), ResultFile(files[1].path)))
        RecordCache.records.add(CallRecord("getImei-\n线程名: main", "IMEI", "a.B.c() 1"))

        PrivacyTask(5).run()
        val deadline = System.currentTimeMillis() + 5000
        // The files are written off the test thread, so the test polls the stopped flag every 20
        // ms for up to 5 s.
        while (!PrivacyOfficer.stopped.get() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(PrivacyOfficer.stopped.get())
        for (f in files) assertTrue(f.readText().contains("IMEI\na.B.c() 1"))

        // Once stopped, another run writes nothing.
        files[0].delete()
        PrivacyTask(6).run()
        Thread.sleep(200)
        assertFalse(files[0].exists())
    }
}
