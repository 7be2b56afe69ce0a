// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the splash load listener.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {
    void onAdReady(ISplashAd ad);

    void onAdError(AdErrorInfo errorInfo);
}
