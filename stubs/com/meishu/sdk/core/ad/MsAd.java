// Stand-in for the MeiShu ad SDK (com.meishu.sdk, an outside ad network): what every ad object does: its bid data, showing its view (exposure once attached, click, close) and the bid notices.
package com.meishu.sdk.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.ResultBean;

public class MsAd {
    public static final int FLOOR_PRICE = 100;
    protected final MsAdSlot slot;
    protected final ResultBean data;
    protected InteractionListener interactionListener;
    public View adView;
    public View closeView;
    public Integer winNoticePrice;
    public Map<String, Object> lossNoticeInfo;

    public MsAd(MsAdSlot slot) {
        this.slot = slot;
        // In this stub every ad has the fixed price 100, whereas the real SDK fills this data from
        // the ad server's response.
        this.data = new ResultBean(String.valueOf(FLOOR_PRICE), FLOOR_PRICE);
    }

    public ResultBean getData() {
        return data;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showAd(ViewGroup container) {
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.setOnClickListener(v -> {
            if (interactionListener != null) interactionListener.onAdClicked();
        });
        View close = new View(container.getContext());
        close.setOnClickListener(v -> {
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
            if (interactionListener != null) interactionListener.onAdClosed();
        });
        frame.addView(close, new FrameLayout.LayoutParams(40, 40));
        adView = frame;
        closeView = close;
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                frame.removeOnAttachStateChangeListener(this);
                onExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        container.addView(frame, new ViewGroup.LayoutParams(-1, -1));
    }

    public void showAd(Activity activity) {
        showAd((ViewGroup) activity.findViewById(android.R.id.content));
    }

    protected void onExposed() {
        if (interactionListener != null) interactionListener.onAdExposure();
    }

    /**
     * Only stores the price, while the real SDK sends the notice to its server.
     */
    public void sendWinNotice(int secondPrice) {
        winNoticePrice = secondPrice;
    }

    public void sendLossNotice(Map<String, Object> winInfo) {
        lossNoticeInfo = winInfo;
    }
}
