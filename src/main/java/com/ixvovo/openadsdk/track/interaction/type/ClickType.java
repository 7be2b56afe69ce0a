package com.ixvovo.openadsdk.track.interaction.type;

/**
 * NORMAL: a tap. T_JUMP: any release counted as a click (a swipe included).
 */
public enum ClickType {
    NORMAL(1),
    T_JUMP(2);

    private final int value;

    ClickType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
