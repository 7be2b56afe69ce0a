// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the reward load listener.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface RewardAdEventListener {
    void onAdReady(RewardVideoAd ad);

    void onAdError(AdErrorInfo errorInfo);

    void onVideoCached(RewardVideoAd ad);

    void onReward(java.util.Map<String, Object> map);
}
