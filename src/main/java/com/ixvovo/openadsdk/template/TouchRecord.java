package com.ixvovo.openadsdk.template;

/**
 * Screen coordinates of the last touch down and up.
 */
public class TouchRecord {
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    public void reset() {
        downX = 0;
        downY = 0;
        upX = 0;
        upY = 0;
    }
}
