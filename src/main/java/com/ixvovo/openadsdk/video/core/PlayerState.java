package com.ixvovo.openadsdk.video.core;

/**
 * Player states. COVERED: the first video frame is drawn. END: released.
 */
public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    COVERED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR,
    END
}
