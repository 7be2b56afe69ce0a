/*
 * A text prompt whose start registers its RotationDetector for the rotation-vector sensor, so a
 * turn the detector reports runs the callback given to setCallback. Detaching from the window
 * unregisters it.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.util.AttributeSet
import com.sy.adsdk.core.RotationDetector

/** "Twist the phone" prompt: once started, a turn RotationDetector reports calls the callback. */
class AdTwistView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AdPromptTextView(context, attrs, defStyleAttr) {
    val detector = RotationDetector(context)

    fun setCallback(callback: () -> Unit) {
        detector.onRotate = callback
    }

    fun setData(isDownload: Boolean) {
        text = if (isDownload) "扭一扭\n打开或下载第三方应用" else "扭一扭\n跳转详情页或第三方应用"
    }

    fun start() {
        // Without a sensor manager or a rotation-vector sensor, start does nothing and the
        // callback never fires.
        val manager = detector.sensorManager ?: return
        manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            manager.registerListener(detector, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detector.sensorManager?.unregisterListener(detector)
    }
}
