// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): a loaded ad: its price, its view (show once attached, click, close) and the bid notices.
package com.bz.adsdk.lib.interf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bz.adsdk.lib.model.AdBidLossReason;

public class PtgAd {
    public static final long FLOOR_PRICE = 100;
    protected final View adView;
    public View closeView;
    public Integer bidWinPrice;
    public Integer bidWinEcpm;
    public AdBidLossReason bidLossReason;
    protected boolean destroyed;

    protected PtgAd(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setOnClickListener(v -> onClicked());
        closeView = new View(context);
        closeView.setOnClickListener(v -> {
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
            onClosed();
        });
        frame.addView(closeView, new FrameLayout.LayoutParams(40, 40));
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                frame.removeOnAttachStateChangeListener(this);
                onShown();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        adView = frame;
    }

    protected void onShown() {}
    protected void onClicked() {}
    protected void onClosed() {}

    /**
     * This stub always gives the floor price of 100, whereas a real ad reports the price its bid
     * returned.
     */
    public long getEcpm() {
        return FLOOR_PRICE;
    }

    /**
     * Only stores the notice, while the real SDK reports it to its server.
     */
    public void notifyBidWin(int winPrice, int ecpm) {
        bidWinPrice = winPrice;
        bidWinEcpm = ecpm;
    }

    public void notifyBidLoss(AdBidLossReason reason) {
        bidLossReason = reason;
    }

    public void destroy() {
        destroyed = true;
    }
}
