// Stand-in for the MeiShu SDK's TouchPoint (outside code, not served here): only the members the project calls.
package com.meishu.sdk.core.view;

public class TouchPoint {
    public final float x;
    public final float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
