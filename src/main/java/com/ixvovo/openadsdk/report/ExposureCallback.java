package com.ixvovo.openadsdk.report;

public interface ExposureCallback {
    /**
     * How long the view was on screen, reported when it leaves the window.
     */
    void onShowDuration(long duration);

    /**
     * The view is on screen (at least half of it visible), once per monitor.
     */
    void onExposure();
}
