// Stand-in for Sigmob's reward listener l (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.videoAd;

public interface l_2 {
    void onVideoAdRewarded(com.sigmob.windad.rewardVideo.WindRewardInfo info, String placementId);
}
