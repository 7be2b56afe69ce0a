// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the reward ad object.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class RewardVideoAd extends MsAd {
    public RewardVideoAd(MsAdSlot slot) {
        super(slot);
    }
    RewardAdEventListener eventListener;
    private RewardAdMediaListener mediaListener;

    public void setMediaListener(RewardAdMediaListener listener) {
        this.mediaListener = listener;
    }

    /** The video starts on exposure and ends on the next main-loop turn with the reward. */
    @Override
    protected void onExposed() {
        super.onExposed();
        if (mediaListener != null) mediaListener.onVideoStart();
        adView.post(() -> {
            if (mediaListener != null) mediaListener.onVideoCompleted();
            if (eventListener != null) {
                java.util.Map<String, Object> reward = new java.util.HashMap<>();
                reward.put("pid", slot.getPid());
                eventListener.onReward(reward);
            }
        });
    }
}
