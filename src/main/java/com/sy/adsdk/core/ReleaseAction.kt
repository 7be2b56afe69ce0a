package com.sy.adsdk.core

/**
 * Releases the owner's player; does nothing while player is null.
 */
class ReleaseAction(private val owner: VideoPlayer) : () -> Unit {
    override fun invoke() {
        owner.player?.release()
    }
}
