package com.ixvovo.openadsdk.shake;

/**
 * How a shake is recognised: sensitivity 1..100 (higher reacts to weaker shakes) and whether it
 * takes a shake back and forth (two peaks).
 */
public class ShakeInfo {

    private boolean twoWay;
    private int sensitivity = 30;

    public boolean isTwoWay() {
        return twoWay;
    }

    public void setTwoWay(boolean twoWay) {
        this.twoWay = twoWay;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
