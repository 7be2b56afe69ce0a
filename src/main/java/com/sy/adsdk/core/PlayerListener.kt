package com.sy.adsdk.core

/** Listener of a video player: its state changes, progress ticks, errors and buffering. */
interface PlayerListener {
    fun onPrepared()
    fun onProgress(progress: Long, duration: Long)
    fun onError(code: Int, message: String)
    fun onRelease()
    fun onStateChanged(state: PlayState)

    /** Buffering started. */
    fun onBufferingStart() {}

    /** Buffering ended. */
    fun onBufferingEnd() {}
}
