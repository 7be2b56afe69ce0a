/*
 * A rounded cover that appears only after start. Touches add up the finger's travel, onDraw turns
 * that into opacity through progress, and travel of half the width hides the view and calls the
 * callback once.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.sy.adsdk.core.ImageLoader
import kotlin.math.hypot

/**
 * A cover over the ad (its image, or a dark veil) that the user wipes away with a finger. Once
 * the finger has travelled half the view's width the cover is gone and the callback hears it.
 */
class AdWipeOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    interface WipeCallback {
        fun onWipeComplete()
    }

    private var callback: WipeCallback? = null
    /**
     * Four radii, one per corner; onDraw repeats each one as both the x and y radius for
     * Path.addRoundRect.
     */
    private var corners = FloatArray(4)
    private var overlay: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var started = false
    private var wiped = 0f
    private var lastX = 0f
    private var lastY = 0f
    var hint = ""
        private set

    fun setCallback(callback: WipeCallback?) { this.callback = callback }

    fun setData(isDownload: Boolean) {
        hint = if (isDownload) "擦一擦 打开或下载第三方应用" else "擦一擦 跳转详情页或第三方应用"
    }

    /** Radii of the top-left, top-right, bottom-right and bottom-left corners. */
    fun setCornerRadius(radius: FloatArray) {
        // copyOf(4) pads a shorter array with zeros and drops extra values, so onDraw can always
        // read indexes 0 to 3.
        corners = radius.copyOf(4)
        invalidate()
    }

    fun setOverlayUrl(url: String?) {
        if (url.isNullOrEmpty()) return
        ImageLoader.preload(context, url, 0, object : ImageLoader.ImageLoadCallback {
            override fun onImageLoaded(bitmap: Bitmap) {
                // A bitmap that arrives later replaces the dark veil on the next draw. A failed
                // load keeps the veil.
                overlay = bitmap
                invalidate()
            }

            override fun onImageLoadFailed(t: Throwable?) {}
        })
    }

    fun start() {
        started = true
        wiped = 0f
        visibility = VISIBLE
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!started) return
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val radii = floatArrayOf(corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3])
        canvas.save()
        canvas.clipPath(Path().apply { addRoundRect(rect, radii, Path.Direction.CW) })
        // The cover fades as it is wiped.
        paint.alpha = (255 * (1 - progress())).toInt().coerceIn(0, 255)
        val bitmap = overlay
        if (bitmap != null) canvas.drawBitmap(bitmap, null, rect, paint)
        else {
            // The veil is three quarters as opaque as the fade: at progress 0.5 paint.alpha is 127
            // and the veil's alpha is 95.
            paint.color = Color.argb(paint.alpha * 3 / 4, 0, 0, 0)
            canvas.drawRect(rect, paint)
        }
        canvas.restore()
    }

    /** 0 untouched … 1 wiped (finger travel of half the width). */
    private fun progress(): Float = if (width <= 0) 0f else (wiped / (width / 2f)).coerceAtMost(1f)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!started) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Travel is summed, not netted: on a 400 px wide view, moving right 100 px and
                // back 100 px adds 200, which reaches the 200 px goal.
                wiped += hypot(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
                if (progress() >= 1f) {
                    // started is cleared first, so later touches return false and onDraw draws
                    // nothing; the callback fires once per start.
                    started = false
                    visibility = GONE
                    callback?.onWipeComplete()
                }
            }
        }
        return true
    }
}
