package com.ixvovo.openadsdk.track.etp;

import android.view.View;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.report.AdEventReporter;

/**
 * ETP tracking of one ad: its view attached, video start and end, furthest progress, click and
 * close, each sent as an "etp_" event. Nothing is sent after release.
 */
public class EtpHandler {

    private final NativeAdData ad;
    private final boolean hasVideo;
    private int maxProgressMs;
    private boolean released;

    public EtpHandler(NativeAdData ad, boolean hasVideo) {
        this.ad = ad;
        this.hasVideo = hasVideo;
    }

    public void attachView(View view) {
        send("etp_attach", "video=" + (hasVideo ? 1 : 0));
    }

    public void onVideoStarted() {
        send("etp_video_start", null);
    }

    public void onVideoComplete() {
        send("etp_video_complete", null);
    }

    public void updateProgress(int progressMs) {
        maxProgressMs = Math.max(maxProgressMs, progressMs);
    }

    public void onClick() {
        send("etp_click", null);
    }

    public void onClose() {
        send("etp_close", "progress=" + maxProgressMs);
    }

    public void release() {
        released = true;
    }

    private void send(String event, String params) {
        if (!released) {
            AdEventReporter.getInstance().send(ad, event, params);
        }
    }
}
