package com.ixvovo.openadsdk.video;

/**
 * A MediaPlayer error: its what and extra codes.
 */
public class PlayerError {

    private final int what;
    private final int extra;

    public PlayerError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }
}
