package com.ixvovo.openadsdk.template.rendering.reward;

import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;

import java.util.Map;

public interface IRewardInteractionListener extends ITemplateInteractionListener {
    /**
     * The reward is earned (the video was watched to the end).
     */
    void onRewardArrived(boolean verified, int rewardType, Map<String, String> extra);
}
