/*
 * Sends an onAdClosed event for the stored ad id, through AmpsUnifiedFrameLayout's static
 * sendEvent, when the close control is clicked.
 */
package ads.listener;

import android.view.View;

import xyz.calretra.calretra_sdk.view.AmpsUnifiedFrameLayout;

public final class CloseClickListener implements View.OnClickListener {

    public final AmpsUnifiedFrameLayout adView;
    public final String adId;

    public CloseClickListener(AmpsUnifiedFrameLayout adView, String adId) {
        this.adView = adView;
        this.adId = adId;
    }

    @Override
    public final void onClick(View v) {
        adView.getClass();
        AmpsUnifiedFrameLayout.sendEvent(adId, "onAdClosed");
    }
}
