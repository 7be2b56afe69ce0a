package com.sy.adsdk.core

import android.graphics.Bitmap
import android.graphics.Canvas

/** A way of blurring a bitmap and drawing the result. */
interface BlurProvider {
    fun getRadius(): Float
    fun getConfig(): Bitmap.Config
    fun destroy()
    fun isSupported(): Boolean
    fun blur(bitmap: Bitmap, radius: Float): Bitmap
    fun draw(canvas: Canvas, bitmap: Bitmap)
}
