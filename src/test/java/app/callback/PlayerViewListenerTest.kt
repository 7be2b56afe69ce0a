/*
 * Checks that player callbacks reach an InsightPlayerView, both directly through
 * PlayerViewListener and through ForwardingCallback, and that a state change carrying a session
 * other than the view's current one is dropped. The view's listeners append each state, position
 * and error code to one list in arrival order.
 */
package app.callback

import com.ixvovo.openadsdk.player.ui.InsightPlayerView
import com.ixvovo.openadsdk.video.PlayerError
import com.ixvovo.openadsdk.video.core.PlayerSession
import com.ixvovo.openadsdk.video.core.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlayerViewListenerTest {

    @Test
    fun playerCallbacksReachTheViewAndStaleSessionsAreIgnored() {
        val view = InsightPlayerView(RuntimeEnvironment.getApplication())
        view.setDataSource("https://cdn.fanti.invalid/v.mp4")
        val seen = ArrayList<Any?>()
        // Holds the session the view last reported with a state change.
        var current: PlayerSession? = null
        view.setOnVideoStateChangeListener { session, state -> current = session; seen += state }
        view.setOnVideoPositionListener { seen += it }
        view.setOnVideoErrorListener { _, error -> seen += error.what; true }
        val listener = PlayerViewListener(view)

        listener.onStateChanged(PlayerState.PAUSED)
        listener.onProgressUpdate(1500)
        ForwardingCallback(0, view, current).onPlayerStateChanged(current, PlayerState.STOPPED)
        // PlayerSession("old") is not the view's current session, so COMPLETED is ignored and the
        // state stays STOPPED.
        ForwardingCallback(0, view, PlayerSession("old")).onPlayerStateChanged(current, PlayerState.COMPLETED)
        assertEquals(PlayerState.STOPPED, view.state)

        // The error's first value, 1, reaches the error listener, the listener's true is returned,
        // and the view moves to ERROR.
        assertTrue(listener.onPlayerError(current, PlayerError(1, -1004)))
        assertEquals(listOf(PlayerState.PAUSED, 1500, PlayerState.STOPPED, PlayerState.ERROR, 1), seen)
        assertEquals(PlayerState.ERROR, view.state)
    }
}
