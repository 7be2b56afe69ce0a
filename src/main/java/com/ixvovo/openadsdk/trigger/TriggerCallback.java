package com.ixvovo.openadsdk.trigger;

/**
 * Called when a shake (or another trigger) fires.
 */
public interface TriggerCallback {
    void onTrigger();
}
