// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): the answer to a bid notice.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String message, HashMap<String, Object> extra);
}
