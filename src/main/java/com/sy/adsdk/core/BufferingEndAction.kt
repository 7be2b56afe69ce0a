package com.sy.adsdk.core

/**
 * Tells the owner's listener that buffering ended; does nothing while listener is null.
 */
class BufferingEndAction(private val owner: VideoPlayer) : () -> Unit {
    override fun invoke() {
        owner.listener?.onBufferingEnd()
    }
}
