package com.ixvovo.openadsdk.util;

import com.ixvovo.openadsdk.common.NativeAdData;

public final class EtpSupportChecker {

    private EtpSupportChecker() {
    }

    /**
     * ETP tracking runs for ETP ads that carry an event address to report to.
     */
    public static boolean isEtpSupported(NativeAdData ad) {
        return AdUtils.isEtpAd(ad) && ad.getEventUrl() != null && !ad.getEventUrl().isEmpty();
    }
}
