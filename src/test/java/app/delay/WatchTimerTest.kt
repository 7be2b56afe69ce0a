/*
 * Checks that CallbackRunner kind 0 attaches a DelayTimeWatcher to a 150 s DelayedWatch and that
 * the watch's task runs on every tick and once more at the finish.
 */
package app.delay

import android.os.Looper
import java.time.Duration
import net.melroro.DelayedWatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import watcher.WatchTask

@RunWith(RobolectricTestRunner::class)
class WatchTimerTest {
    @Test
    fun watchTimerRunsItsTaskOnEveryTickAndAtFinish() {
        var runs = 0
        val request = DelayedWatch(150_000L, WatchTask { runs++ })
        CallbackRunner(request, 0).run()
        assertEquals(true, request.timer is DelayTimeWatcher)

        // The first tick comes at once, then one a minute; the finish follows at 150 s.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(2, runs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100))
        // Ticks at 0, 60 and 120 s give three runs; the finish at 150 s gives the fourth, so the
        // total is 4 by 160 s.
        assertEquals(4, runs)
    }
}
