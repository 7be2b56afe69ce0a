/*
 * Turns accelerometer readings into shake events: start registers for readings, onSensorChanged
 * counts strong readings inside a time window and calls onShake, and stop unregisters. The count,
 * window start, last shake time and per-axis peaks carry over between readings.
 */
package com.sy.adsdk.core

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Accelerometer shake detection: a shake is [minCount] readings whose acceleration beyond gravity
 * is over [threshold] m/s² within [maxDuration] ms, at least [minInterval] ms after the last shake.
 * The largest acceleration per axis goes with it in an AdShakeInfo.
 */
class ShakeSensor(context: Context, private val onShake: (AdShakeInfo) -> Unit) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    var threshold = 12.0
    var minInterval = 1000
    var maxDuration = 1500
    var minCount = 1
    private var count = 0
    private var firstAt = 0L
    private var lastShakeAt = 0L
    private var info = AdShakeInfo()

    fun start() {
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        // The magnitude of the reading minus gravity, so a phone at rest gives about 0; e.g. (0,
        // 0, 9.81) gives 0, and (15, 0, 9.81) gives about 8.1.
        val beyondGravity = abs(sqrt((x * x + y * y + z * z).toDouble()) - SensorManager.GRAVITY_EARTH)
        if (beyondGravity < threshold) return
        val now = System.currentTimeMillis()
        // Readings within minInterval ms of the last shake are dropped, not counted.
        if (now - lastShakeAt < minInterval) return
        // A new window starts on the first strong reading, or when maxDuration has passed since
        // the window began, and this resets the peaks.
        if (count == 0 || now - firstAt > maxDuration) {
            count = 0
            firstAt = now
            info = AdShakeInfo()
        }
        count++
        info.maxAccX = maxOf(info.maxAccX, abs(x))
        info.maxAccY = maxOf(info.maxAccY, abs(y))
        info.maxAccZ = maxOf(info.maxAccZ, abs(z))
        if (count >= minCount) {
            count = 0
            lastShakeAt = now
            onShake(info)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
