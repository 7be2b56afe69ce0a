/*
 * Singleton that forwards a template's render duration to AdEventReporter as one render_time
 * event.
 */
package com.ixvovo.openadsdk.track;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.report.AdEventReporter;

/**
 * Reports how long a template took from view set-up to rendered.
 */
public final class RenderTimeReporter {

    private static final RenderTimeReporter INSTANCE = new RenderTimeReporter();

    private RenderTimeReporter() {
    }

    public static RenderTimeReporter getInstance() {
        return INSTANCE;
    }

    public void report(long costMs, AdSlot slot, INativeAd ad) {
        String slotId = slot != null ? slot.getSlotId() : "";
        // Params are query-style: 120 ms for slot s1 gives cost=120&slot=s1, and a null slot
        // leaves slot empty.
        AdEventReporter.getInstance().send(ad, "render_time", "cost=" + costMs + "&slot=" + slotId);
    }
}
