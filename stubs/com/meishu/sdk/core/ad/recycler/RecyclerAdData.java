// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the recycler ad object.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.ad.MsAd;
import com.meishu.sdk.core.ad.MsAdSlot;

public class RecyclerAdData extends MsAd {
    public RecyclerAdData(MsAdSlot slot) {
        super(slot);
    }
}
