/*
 * Binds the VideoPlayer's MediaPlayer to the view's texture: a new Surface is made and set when
 * the texture appears, and unset when it is destroyed.
 */
package com.sy.adsdk.core

import android.graphics.SurfaceTexture
import android.view.Surface

/** Hands the player view's surface to the VideoPlayer's MediaPlayer while it exists. */
class TextureListener(private val owner: VideoPlayer) : BaseTextureListener() {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            owner.surface = Surface(surface)
            owner.mediaPlayer.setSurface(owner.surface)
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        try {
            owner.mediaPlayer.setSurface(null)
        } catch (e: Throwable) {
            Logger2.exception(e)
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }
}
