// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the draw ad object.
package com.meishu.sdk.core.ad.draw;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class IDrawAd extends MsAd {
    public IDrawAd(MsAdSlot slot) {
        super(slot);
    }
}
