// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): one feed ad: material, view registration (exposure once attached, click) and bid notices.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * The eCPM is always FLOOR_PRICE; click views call onAdClick, and exposure fires at once if the
 * container is attached, else on its first attach. Both bid notices store their input and report
 * success.
 */
public class NativeResponse {
    public static final int FLOOR_PRICE = 100;
    protected final String placeId;
    public String biddingSuccessPrice;
    public HashMap<String, Object> biddingFailInfo;

    public interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int code);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
        void adActReward(int reward);
        void adActRewardSuccess();
    }

    public NativeResponse(String placeId) {
        this.placeId = placeId;
    }

    public String getECPMLevel() {
        return String.valueOf(FLOOR_PRICE);
    }

    public String getTitle() {
        return "ad " + placeId;
    }

    public String getDesc() {
        return "portrait video";
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onAdClick());
        }
        if (container.isAttachedToWindow()) {
            listener.onADExposed();
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void biddingSuccess(String secondPrice, BiddingListener listener) {
        biddingSuccessPrice = secondPrice;
        if (listener != null) listener.onBiddingResult(true, "", null);
    }

    public void biddingFail(HashMap<String, Object> winInfo, BiddingListener listener) {
        biddingFailInfo = winInfo;
        if (listener != null) listener.onBiddingResult(true, "", null);
    }
}
