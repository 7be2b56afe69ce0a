package com.sy.adsdk.core

import android.view.ViewGroup

abstract class MediaPlayerBase {
    var playState: PlayState = PlayState.IDLE
    var listener: PlayerListener? = null

    abstract fun attachView(parent: ViewGroup?, align: VideoTextureView.Align?)

    abstract fun prepare(url: String, autoPlay: Boolean)

    abstract fun play()

    abstract fun pause()

    abstract fun stop()

    abstract fun resume()

    abstract fun reset()

    abstract fun isPlaying(): Boolean

    abstract fun setMuted(muted: Boolean)

    /**
     * The state is stored before forwarding, so the listener reads a matching playState. With no
     * listener it is only stored.
     */
    fun updatePlayState(state: PlayState) {
        Logger.e("updatePlayState state=${state::class.java.simpleName}")
        playState = state
        listener?.onStateChanged(playState)
    }
}
