// Stand-in for Sigmob's WindRewardVideoAd; k() records the reward for the placement (outside code, not served here): only the members the project calls.
package com.sigmob.windad.rewardVideo;

public class WindRewardVideoAd {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void k(com.sigmob.sdk.videoAd.l_2 listener, WindRewardInfo info, WindRewardVideoAd ad, String placementId) {
        ad.received.add(info);
        ad.received.add(placementId);
    }
}
