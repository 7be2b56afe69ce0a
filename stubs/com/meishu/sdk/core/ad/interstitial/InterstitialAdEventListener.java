// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the interstitial load listener.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface InterstitialAdEventListener {
    void onAdReady(InterstitialAd ad);

    void onAdError(AdErrorInfo errorInfo);
}
