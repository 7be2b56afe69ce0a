// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the splash ad object.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class ISplashAd extends MsAd {
    public ISplashAd(MsAdSlot slot) {
        super(slot);
    }
}
