// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the reward video's play events.
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onSkippedVideo();

    void onVideoCompleted();

    void onVideoError();
}
