/*
 * Drives a reward video ad end to end under Robolectric. An ad from ShowTestSupport gets a
 * registered 1000 ms media entry and is shown from a host activity. AdxRewardVideoActivity is then
 * built from the intent the host recorded, and the looper is advanced until the video ends. The
 * listener appends each callback as a string to events, so order and duplicates show up in one
 * list comparison. A second case checks that AdxVideoView stays stopped when its video has no
 * registered media.
 */
package com.sy.adsdk.adx

import android.app.Activity
import android.widget.TextView
import com.sy.adsdk.adx.ShowTestSupport.ad
import com.sy.adsdk.adx.ShowTestSupport.find
import com.sy.adsdk.adx.ShowTestSupport.waitUntil
import com.sy.adsdk.adx.ad.reward.AdxRewardVideoActivity
import com.sy.adsdk.adx.ui.view.AdxVideoView
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.core.RewardAdInfo
import com.sy.adsdk.core.ReportRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The reward video plays; show, click, reward arrived (once, with its message) and close reach the listener. */
@RunWith(RobolectricTestRunner::class)
class RewardShowTest {
    /**
     * Shared by the listener and the assertions; JUnit makes a new instance per test, so it starts
     * empty in each case.
     */
    private val events = mutableListOf<String>()

    @Test
    fun playsAndRewardsOnce() {
        val controller = ad("reward1", video = true, deeplink = null)
        // Registers a 1000 ms media entry under ReportRequest.target of the video URL, so the
        // shadow player can prepare it and play to completion; without an entry setDataSource
        // fails, as in the second case.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ReportRequest.target(controller.videoUrl!!)), ShadowMediaPlayer.MediaInfo(1000, 0))
        val info = RewardAdInfo(controller)
        info.listener = object : SYRewardVideoAd.RewardAdInteractionListener {
            override fun onRewardAdShow(ad: SYRewardVideoAd?) { events += "show" }
            override fun onRewardAdClick(ad: SYRewardVideoAd?) { events += "click" }
            override fun onRewardAdClose(ad: SYRewardVideoAd?) { events += "close" }
            override fun onRewardArrived(ad: SYRewardVideoAd?) { events += "reward" }
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        info.showRewardVideoAd(host)
        // The host only records the intent it started; building the screen from
        // nextStartedActivity is what runs the reward activity.
        val screen = Robolectric.buildActivity(AdxRewardVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val view = screen.rewardView!!
        waitUntil("show") { events == listOf("show") }

        // The 1 s video plays to its end: the reward arrives once and the message says so.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf("show", "reward"), events)
        // Called after the reward already arrived: the list must stay the same, so the reward is
        // reported at most once.
        view.destroyAndReportReward()
        assertEquals(listOf("show", "reward"), events)
        assertNotNull(find(view, TextView::class.java) { it.text == "奖励已发放" })

        view.onTap()
        find(view, TextView::class.java) { it.text == "✕" }!!.performClick()
        assertEquals(listOf("show", "reward", "click", "close"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anUnreadableVideoIsNoCrash() {
        // No media info is registered for this address, so every setDataSource fails.
        val view = AdxVideoView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setDataSource(ad("reward2", video = true, deeplink = null))
        view.resumePlay()
        assertFalse(view.player.isPlaying())
    }
}
