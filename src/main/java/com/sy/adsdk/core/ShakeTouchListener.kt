package com.sy.adsdk.core

import android.view.View

/**
 * Turns a tap on the ad view into onTap; with shakeEnabled, shaking the phone while the view is on
 * screen is a tap as well (the sensor starts with the first touch of the view and stops when it is
 * detached).
 */
class ShakeTouchListener : TapTouchListener(rawCoordinates = false) {
    var onTap: (() -> Unit)? = null
    var shakeEnabled = false
    private var shake: ShakeSensor? = null

    override fun onPress(v: View) {
        if (shakeEnabled && shake == null) startShake(v)
    }

    override fun onRelease(dx: Float, dy: Float, slop: Int) {
        if (isTap(dx, dy, slop)) onTap?.invoke()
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
