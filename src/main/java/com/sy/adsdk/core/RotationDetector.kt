package com.sy.adsdk.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.min

/**
 * 设备旋转检测器
 *
 * 使用传感器检测设备方向变化
 * 触发后30秒内不再回调
 */
class RotationDetector(context: Context) : SensorEventListener {

    val sensorManager: SensorManager? = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    // NaN until the first reading, so that reading only records the heading.
    var lastAzimuth: Float = Float.NaN
    var lastTriggerTime: Long = 0

    val threshold = 1.5f
    val rotationMatrix = FloatArray(9)
    val orientation = FloatArray(3)
    var previousOrientation = FloatArray(3)

    var onRotate: (() -> Unit)? = null

    override fun onSensorChanged(event: SensorEvent) {
        // Thirty-second cooldown after a trigger; lastTriggerTime starts at 0, so the first event
        // passes.
        if (System.currentTimeMillis() - lastTriggerTime < 30000) return

        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
        SensorManager.getOrientation(rotationMatrix, orientation)

        val deltaAzimuth = abs(Math.toDegrees(orientation[0].toDouble()) - Math.toDegrees(previousOrientation[0].toDouble()))

        val azimuth = orientation[0] // 弧度

        // The comparison is in radians: 1.5 is about 86 degrees between successive processed
        // readings, taken the short way round, so a small turn across south (+pi/-pi) stays small.
        val turn = abs(azimuth - lastAzimuth)
        if (min(turn, 2 * PI.toFloat() - turn) > threshold) {
            // 触发回调
            lastTriggerTime = System.currentTimeMillis()
            onRotate?.invoke()
        }

        // This is skipped during the cooldown, so the first reading afterwards is compared against
        // the azimuth from the trigger.
        lastAzimuth = azimuth
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
