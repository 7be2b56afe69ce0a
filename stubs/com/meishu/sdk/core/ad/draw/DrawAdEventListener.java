// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the draw load listener.
package com.meishu.sdk.core.ad.draw;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface DrawAdEventListener {
    void onAdReady(IDrawAd ad);

    void onAdError(AdErrorInfo errorInfo);
}
