// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the interstitial ad object.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class InterstitialAd extends MsAd {
    public InterstitialAd(MsAdSlot slot) {
        super(slot);
    }
}
