// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): an ad's show, click and close.
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
