package com.sy.adsdk.adx.ui.view

import android.content.Context
import android.widget.FrameLayout
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.PlayState
import com.sy.adsdk.core.PlayerListener
import com.sy.adsdk.core.ReportRequest
import com.sy.adsdk.core.VideoPlayer

/**
 * Plays an ad's video inside itself with the SDK's VideoPlayer (from the "sy.server" base when that
 * is set, like every SDK request); released when detached.
 */
class AdxVideoView(context: Context) : FrameLayout(context) {
    val player = VideoPlayer(context)

    fun setVideoListener(listener: PlayerListener?) {
        player.listener = listener
    }

    fun setVideoMute(muted: Boolean) {
        player.setMuted(muted)
    }

    fun setDataSource(ad: AdxAd) {
        player.attachView(this, null)
        player.prepare(ReportRequest.target(ad.videoUrl ?: ""), false)
    }

    /** Starts playing (once prepared); without autoPlay it waits for resumePlay. */
    fun startPlay(autoPlay: Boolean) {
        if (autoPlay) player.play()
    }

    fun resumePlay() {
        player.play()
    }

    fun stopPlay() {
        player.pause()
    }

    fun release() {
        try {
            player.stop()
            player.handler.removeCallbacksAndMessages(null)
            player.mediaPlayer.release()
            player.updatePlayState(PlayState.Released)
            player.listener?.onRelease()
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }
}
