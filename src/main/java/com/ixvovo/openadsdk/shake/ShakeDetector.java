/*
 * Counts accelerometer peaks whose magnitude differs from gravity by at least threshold(), and
 * once enough peaks are seen stops listening and posts the callback to the main thread. start
 * registers only if the host's custom control allows sensors and an accelerometer exists; stop
 * unregisters, and the running flag makes late sensor events be ignored. A detector fires at most
 * once per start.
 */
package com.ixvovo.openadsdk.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvovo.openadsdk.api.AbsCustomControl;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.trigger.TriggerCallback;

/**
 * Recognises a shake from the accelerometer: acceleration beyond gravity above a threshold set by
 * the sensitivity, once (or twice for two-way) with peaks at least minIntervalMs apart. Fires the
 * callback on the main thread once, then stops. Does nothing when the host forbids sensors.
 */
public class ShakeDetector implements SensorEventListener {

    private static final long TWO_WAY_WINDOW_MS = 1500L;

    private final Context context;
    private final ShakeInfo info;
    private final long minIntervalMs;
    private final TriggerCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SensorManager sensorManager;
    private long lastPeakAt;
    private int peaks;
    private boolean running;

    public ShakeDetector(Context context, ShakeInfo info, long minIntervalMs, TriggerCallback callback) {
        this.context = context;
        this.info = info != null ? info : new ShakeInfo();
        this.minIntervalMs = minIntervalMs;
        this.callback = callback;
    }

    public boolean start() {
        // A second start while running reports true without registering again; a null context
        // yields false.
        if (running || context == null) {
            return running;
        }
        AbsCustomControl control = FanTiAdSdk.getAppConfig() != null ? FanTiAdSdk.getAppConfig().getCustomControl() : null;
        if (control != null && !control.isCanUseSensor()) {
            return false;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        if (sensor == null) {
            return false;
        }
        // running mirrors whether registration succeeded, so a refused registration leaves the
        // detector inert.
        running = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        return running;
    }

    public void stop() {
        if (running && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        running = false;
    }

    /**
     * m/s² beyond gravity: sensitivity 1 needs about 25, 100 about 10.
     */
    float threshold() {
        int s = Math.max(1, Math.min(100, info.getSensitivity()));
        // Sensitivity is clamped to 1..100 first; the default 30 gives 25 - 4.5 = 20.5, and 0 is
        // treated as 1, giving 24.85.
        return 25f - s * 0.15f;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!running || event.values.length < 3) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The magnitude ignores direction, so each half of a back-and-forth shake can count as its
        // own peak.
        double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        if (beyondGravity < threshold()) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Readings within minIntervalMs of the last counted peak are taken as the same peak and
        // ignored.
        if (peaks > 0 && now - lastPeakAt < minIntervalMs) {
            return;
        }
        // A peak more than 1.5 s after the previous one starts a new count; with minIntervalMs
        // 300, a two-way shake needs its second peak 300 to 1500 ms after the first.
        if (peaks > 0 && now - lastPeakAt > TWO_WAY_WINDOW_MS) {
            peaks = 0;
        }
        peaks++;
        lastPeakAt = now;
        if (peaks >= (info.isTwoWay() ? 2 : 1)) {
            // Stopping before posting means no further peaks are counted while the callback waits
            // on the main thread.
            stop();
            peaks = 0;
            main.post(callback::onTrigger);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
