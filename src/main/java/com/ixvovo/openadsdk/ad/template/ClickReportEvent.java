package com.ixvovo.openadsdk.ad.template;

/**
 * A click as reported to the event address: when it happened.
 */
public class ClickReportEvent {

    private final long timestamp;

    public ClickReportEvent() {
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String toQuery() {
        return "ts=" + timestamp;
    }
}
