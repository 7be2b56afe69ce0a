package com.ixvovo.openadsdk.report.exposure;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.report.AdEventReporter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Counts an ad's valid exposure once and reports it with its slot.
 */
public final class ExposureHelper {

    private static final Set<NativeAdData> EXPOSED = Collections.newSetFromMap(new WeakHashMap<>());

    private ExposureHelper() {
    }

    /**
     * The follow-up is not run: the one caller's follow-up (BaseTemplateRenderer.updateAdState)
     * goes through BaseAdTemplate.setClickEnabled, which performs a full ad click, so running it
     * here would report a click no user made.
     */
    public static void onExposed(NativeAdData ad, String slotId, Runnable followUp) {
        if (ad == null) {
            return;
        }
        synchronized (EXPOSED) {
            if (!EXPOSED.add(ad)) {
                return;
            }
        }
        Logger.info("ExposureHelper", "valid exposure, slot = " + slotId);
        AdEventReporter.getInstance().send(ad, "valid_imp", "slot=" + slotId);
    }
}
