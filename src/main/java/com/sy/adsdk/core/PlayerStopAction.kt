package com.sy.adsdk.core

class PlayerStopAction(private val owner: VideoPlayer) :
    () -> Unit {
    /**
     * Does nothing when the owner has no player.
     */
    override fun invoke() {
        owner.player?.stop()
    }
}
