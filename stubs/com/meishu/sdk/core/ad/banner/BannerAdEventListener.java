// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the banner load listener.
package com.meishu.sdk.core.ad.banner;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface BannerAdEventListener {
    void onAdReady(IBannerAd ad);

    void onAdError(AdErrorInfo errorInfo);
}
