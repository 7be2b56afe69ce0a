/*
 * Wraps one feed ad as a native express item whose price is fixed when it is made. render makes a
 * frame from the adapter's context and routes exposure, click and close to the adapter with this
 * item, then to the listener. It shows the ad in that frame and reports success to the adapter
 * before the listener.
 */
package xyz.calretra.amps.adapter.ms.data;

import android.widget.FrameLayout;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.loader.InteractionListener;

import xyz.calretra.amps.adapter.data.NativeExpressAdItem;
import xyz.calretra.amps.adapter.ms.MSNativeAdapter;

/**
 * One MeiShu feed ad as a native express item: render shows it in its own frame; show, click and
 * close go to the adapter and then to the listener.
 */
public class MSNativeAd extends NativeExpressAdItem<FrameLayout> {
    private final RecyclerAdData mAdData;
    private final MSNativeAdapter mAdapter;

    public MSNativeAd(RecyclerAdData adData, MSNativeAdapter adapter, int ecpm) {
        super(ecpm);
        this.mAdData = adData;
        this.mAdapter = adapter;
    }

    @Override
    public void render() {
        // This runs before the null check, so the adapter sees a render start on every call,
        // failed or not.
        mAdapter.onRender();
        if (mAdData == null || mAdapter.mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "native ad is null", -1);
            return;
        }
        // The frame uses the adapter's context, so once that context is null every render fails in
        // the check above.
        mView = new FrameLayout(mAdapter.mContext);
        mAdData.setInteractionListener(new InteractionListener() {
            @Override
            public void onAdExposure() {
                mAdapter.onAdShow(MSNativeAd.this);
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onAdClicked() {
                mAdapter.onAdClicked(MSNativeAd.this);
                if (mListener != null) mListener.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                mAdapter.onAdDismiss(MSNativeAd.this);
                if (mListener != null) mListener.onAdClosed(mView);
            }
        });
        mAdData.showAd(mView);
        // Success is reported as soon as showAd returns, not when the ad is first exposed.
        mAdapter.onRenderSuccess();
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
        }
    }
}
