package com.sy.adsdk.core

class BufferingStartAction(private val owner: VideoPlayer) :
    () -> Unit {
    /**
     * Does nothing when the owner has no listener.
     */
    override fun invoke() {
        owner.listener?.onBufferingStart()
    }
}
