package com.sy.adsdk.core

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Remembers where a touch went down (screen coordinates with rawCoordinates, else the view's own)
 * and, when the finger lifts, hands the move and the touch slop to onRelease. Always consumes the
 * touch.
 */
abstract class TapTouchListener(private val rawCoordinates: Boolean) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f

    /** Called on ACTION_DOWN, after the position was remembered. */
    protected open fun onPress(v: View) {}

    /** Called on ACTION_UP with the move since the touch went down and the view's touch slop. */
    protected abstract fun onRelease(dx: Float, dy: Float, slop: Int)

    /** A move that stays within the slop both ways is a tap. */
    protected fun isTap(dx: Float, dy: Float, slop: Int): Boolean = abs(dx) <= slop && abs(dy) <= slop

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = if (rawCoordinates) event.rawX else event.x
        val y = if (rawCoordinates) event.rawY else event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                onPress(v)
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                onRelease(x - downX, y - downY, slop)
            }
        }
        return true
    }
}
