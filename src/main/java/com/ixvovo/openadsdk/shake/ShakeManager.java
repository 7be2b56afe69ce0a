/*
 * Process-wide singleton that owns at most one ShakeDetector, each built with the current
 * ShakeInfo and a 300 ms minimum gap between peaks; every method is synchronized on the instance.
 */
package com.ixvovo.openadsdk.shake;

import android.content.Context;

import com.ixvovo.openadsdk.trigger.TriggerCallback;

/**
 * One shake listening at a time for the ad on screen; starting again replaces the last one.
 */
public final class ShakeManager {

    private static final ShakeManager INSTANCE = new ShakeManager();

    private ShakeInfo shakeInfo = new ShakeInfo();
    private ShakeDetector detector;

    private ShakeManager() {
    }

    public static ShakeManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new ShakeInfo applies only to detectors created after this call.
     */
    public synchronized void setShakeInfo(ShakeInfo shakeInfo) {
        this.shakeInfo = shakeInfo != null ? shakeInfo : new ShakeInfo();
    }

    public synchronized void startListening(Context context, TriggerCallback callback) {
        // Stopping first keeps two detectors from firing for different callbacks.
        stopListening();
        detector = new ShakeDetector(context, shakeInfo, 300L, callback);
        detector.start();
    }

    public synchronized void stopListening() {
        if (detector != null) {
            detector.stop();
            detector = null;
        }
    }
}
