/*
 * Turns each ad event into one fire-and-forget GET request: the public report methods only pick an
 * event name and an optional query string, and send builds the URL from the ad's event address and
 * hands it to NetworkRequestManager. Ads that are not NativeAdData are dropped without a log.
 */
package com.ixvovo.openadsdk.report;

import android.net.Uri;
import android.text.TextUtils;

import com.ixvovo.openadsdk.ad.template.ClickReportEvent;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.net.NetworkRequestManager;
import com.ixvovo.openadsdk.template.TouchRecord;

/**
 * Sends an ad's events to the event address the ad carries ("event_url"), one GET per event with
 * the event name in "ev" and its values as further query parameters.
 */
public final class AdEventReporter {

    private static final String TAG = "AdEventReporter";
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    private AdEventReporter() {
    }

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(NativeAdData ad, String event) {
        send(ad, event, null);
    }

    public void reportRenderStart(NativeAdData ad) {
        send(ad, "render_start", null);
    }

    public void reportRenderSuccess(NativeAdData ad) {
        send(ad, "render_success", null);
    }

    public void reportRenderFailed(NativeAdData ad) {
        send(ad, "render_fail", null);
    }

    public void reportShow(INativeAd ad) {
        send(ad, "show", null);
    }

    public void reportExposure(INativeAd ad) {
        send(ad, "imp", null);
    }

    public void onAdDestroy(NativeAdData ad) {
        send(ad, "destroy", null);
    }

    public void reportVideoPrepared(NativeAdData ad) {
        send(ad, "video_prepared", null);
    }

    public void reportVideoComplete(NativeAdData ad) {
        send(ad, "video_complete", null);
    }

    /**
     * Example: second 5 sends ev=progress&sec=5.
     */
    public void reportProgress(int second, INativeAd ad) {
        send(ad, "progress", "sec=" + second);
    }

    public void reportClick(INativeAd ad) {
        send(ad, "click", null);
    }

    public void reportClick(NativeAdData ad, String label) {
        // The label is percent-encoded here because send appends params to the URL exactly as
        // given.
        send(ad, "click", "label=" + Uri.encode(label));
    }

    public void reportTouchClick(INativeAd ad, TouchRecord record) {
        // A null record sends the event with no coordinates; the int fields need no encoding.
        String params = record == null ? null : "down_x=" + record.downX + "&down_y=" + record.downY
                + "&up_x=" + record.upX + "&up_y=" + record.upY;
        send(ad, "touch_click", params);
    }

    public void reportClickEvent(NativeAdData ad, ClickReportEvent event) {
        send(ad, "click_event", event != null ? event.toQuery() : null);
    }

    public void reportClose(INativeAd ad) {
        send(ad, "close", null);
    }

    /**
     * Sends one event; an ad without an event address only logs it.
     */
    public void send(INativeAd ad, String event, String params) {
        // Only NativeAdData carries an event address; other ads and empty event names return
        // before anything is logged.
        if (!(ad instanceof NativeAdData) || TextUtils.isEmpty(event)) {
            return;
        }
        String base = ((NativeAdData) ad).getEventUrl();
        Logger.debug(TAG, "event " + event + (params != null ? " " + params : ""));
        // The event is still logged even when there is nowhere to send it.
        if (TextUtils.isEmpty(base)) {
            return;
        }
        // Example: base …/e?id=7, event progress and params sec=5 give …/e?id=7&ev=progress&sec=5;
        // a base without '?' gets '?ev=' instead. Only the event name is encoded here.
        String url = base + (base.contains("?") ? "&" : "?") + "ev=" + Uri.encode(event)
                + (TextUtils.isEmpty(params) ? "" : "&" + params);
        // No body or headers are passed, and the response is not used here.
        NetworkRequestManager.getInstance().requestData("GET", url, null, null);
    }
}
