/*
 * Process-wide singleton holding the two shake settings, which default to 0.35 and 300; the
 * setters change them for all later readers.
 */
package com.ixvovo.openadsdk.config;

/**
 * SDK-wide settings: the shake sensitivity (a fraction) and the shake threshold.
 */
public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * Volatile so a value set on one thread is read by others without locking; neither setter
     * checks the range.
     */
    private volatile float shakeSensitivity = 0.35f;
    private volatile float shakeThreshold = 300f;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public float getShakeSensitivity() {
        return shakeSensitivity;
    }

    public void setShakeSensitivity(float shakeSensitivity) {
        this.shakeSensitivity = shakeSensitivity;
    }

    public float getShakeThreshold() {
        return shakeThreshold;
    }

    public void setShakeThreshold(float shakeThreshold) {
        this.shakeThreshold = shakeThreshold;
    }
}
