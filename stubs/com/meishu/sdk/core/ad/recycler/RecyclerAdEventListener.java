// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): the recycler load listener.
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface RecyclerAdEventListener {
    void onAdReady(java.util.List<RecyclerAdData> ad);

    void onAdError(AdErrorInfo errorInfo);
}
