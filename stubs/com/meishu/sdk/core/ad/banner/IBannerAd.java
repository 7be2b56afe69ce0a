// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the banner ad object.
package com.meishu.sdk.core.ad.banner;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class IBannerAd extends MsAd {
    public IBannerAd(MsAdSlot slot) {
        super(slot);
    }
}
