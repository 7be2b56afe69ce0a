package com.sy.adsdk.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect

/**
 * Software blur: the bitmap is scaled down by the radius and drawn back up with filtering.
 * draw shows the last blurred result, or the given bitmap before any blur.
 */
class FallbackBlur(private val context: Context?) : BlurProvider {
    private var blurred: Bitmap? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun getRadius(): Float = 6f
    override fun getConfig(): Bitmap.Config = Bitmap.Config.ARGB_8888
    override fun isSupported(): Boolean = true

    override fun destroy() {
        blurred = null
    }

    override fun blur(bitmap: Bitmap, radius: Float): Bitmap {
        val scale = radius.coerceAtLeast(1f)
        val w = (bitmap.width / scale).toInt().coerceAtLeast(1)
        val h = (bitmap.height / scale).toInt().coerceAtLeast(1)
        return Bitmap.createScaledBitmap(bitmap, w, h, true).also { blurred = it }
    }

    override fun draw(canvas: Canvas, bitmap: Bitmap) {
        val src = blurred ?: bitmap
        canvas.drawBitmap(src, null, Rect(0, 0, bitmap.width, bitmap.height), paint)
    }
}
