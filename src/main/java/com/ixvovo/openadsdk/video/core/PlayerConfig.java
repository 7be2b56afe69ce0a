/*
 * Mutable holder of three player switches, with plain getters and setters and no checks.
 */
package com.ixvovo.openadsdk.video.core;

/**
 * How a player behaves: enabled, start once prepared (off unless set), loop.
 */
public class PlayerConfig {

    /**
     * The only switch on by default; autoPlay and looping start false.
     */
    private boolean enabled = true;
    private boolean autoPlay;
    private boolean looping;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
