package com.sy.adsdk.core

/** States of the SDK's media player, in the order MediaPlayer goes through them. */
sealed class PlayState {
    object IDLE : PlayState()
    object Initialized : PlayState()
    object Preparing : PlayState()
    object Prepared : PlayState()
    object Started : PlayState()
    object Paused : PlayState()
    object Stopped : PlayState()
    object Completed : PlayState()
    object Error : PlayState()
    object Released : PlayState()
}
