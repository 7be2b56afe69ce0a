package com.sy.adsdk.core

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Turns a tap on the ad view into onTap; with shakeEnabled, shaking the phone while the view is on
 * screen is a tap as well (the sensor starts with the first touch of the view and stops when it is
 * detached).
 */
class ShakeTouchListener : View.OnTouchListener {
    var onTap: (() -> Unit)? = null
    var shakeEnabled = false
    private var shake: ShakeSensor? = null
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                if (shakeEnabled && shake == null) startShake(v)
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                if (abs(event.x - downX) <= slop && abs(event.y - downY) <= slop) onTap?.invoke()
            }
        }
        return true
    }

    private fun startShake(v: View) {
        val sensor = ShakeSensor(v.context) { onTap?.invoke() }
        shake = sensor
        sensor.start()
        v.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {}
            override fun onViewDetachedFromWindow(view: View) = sensor.stop()
        })
    }
}
