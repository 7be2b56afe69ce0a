/*
 * Wraps one draw ad for the app. render fails at once when the ad or context is missing. Otherwise
 * it makes a fresh frame and wires the SDK's interaction events so each goes to the adapter before
 * the app listener. It then asks the SDK to show the ad in that frame and reports render success
 * with the adapter's size. The price is always the adapter's mAdEcpm, not one held by the item.
 */
package xyz.calretra.amps.adapter.ms.data;

import android.content.Context;
import android.widget.FrameLayout;

import com.meishu.sdk.core.ad.draw.IDrawAd;
import com.meishu.sdk.core.loader.InteractionListener;

import xyz.calretra.amps.adapter.data.DrawExpressAdItem;
import xyz.calretra.amps.adapter.ms.MSDrawAdapter;

/**
 * One MeiShu draw ad for the app: render shows it in its own frame, and show, click and close go
 * to the adapter and then to the express listener.
 */
public class MSDrawAd extends DrawExpressAdItem<FrameLayout> {
    private final IDrawAd mDrawAd;
    private final MSDrawAdapter mAdapter;
    private final Context mContext;

    public MSDrawAd(IDrawAd drawAd, MSDrawAdapter adapter, Context context) {
        this.mDrawAd = drawAd;
        this.mAdapter = adapter;
        this.mContext = context;
    }

    @Override
    public void render() {
        // With no listener set, this failure is silent and mView keeps whatever it held before.
        if (mDrawAd == null || mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "draw ad is null", -1);
            return;
        }
        // Each render builds a new frame and replaces the ad's interaction listener, so events
        // from then on refer to this frame.
        mView = new FrameLayout(mContext);
        mDrawAd.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdExposure() {
                mAdapter.onAdShow();
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onAdClicked() {
                mAdapter.onAdClicked();
                if (mListener != null) mListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                mAdapter.onAdDismiss();
                // Close passes the current mView, which is null if destroy has run.
                if (mListener != null) mListener.onAdClosed(mView);
            }
        });
        mDrawAd.showAd(mView);
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
        }
    }

    @Override
    public int getECPM() {
        return mAdapter.mAdEcpm;
    }
}
