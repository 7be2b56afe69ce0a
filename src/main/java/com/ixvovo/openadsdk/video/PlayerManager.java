/*
 * Singleton that stamps its current looping setting onto each new PlayerConfig; configs already
 * made keep the value they were given.
 */
package com.ixvovo.openadsdk.video;

import com.ixvovo.openadsdk.video.core.PlayerConfig;

/**
 * Makes player configs; setLooping sets whether the configs made after it loop.
 */
public final class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    /**
     * Volatile so that a setLooping call on one thread is seen by createConfig on another.
     */
    private volatile boolean looping;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public PlayerConfig createConfig() {
        PlayerConfig config = new PlayerConfig();
        config.setLooping(looping);
        return config;
    }

    public PlayerConfig createPlayer() {
        return createConfig();
    }
}
