package xyz.calretra.amps.adapter.ms.data;

import android.view.View;
import android.widget.FrameLayout;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.loader.InteractionListener;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.ms.MSNativeAdapter;
import xyz.calretra.amps.tool.util.AMPSStringUtil;

/**
 * One MeiShu feed ad as a native express item: render shows it in its own frame; show, click and
 * close go to the adapter and then to the listener.
 */
public class MSNativeAd implements AMPSNativeAdExpressInfo {
    private final RecyclerAdData mAdData;
    private final MSNativeAdapter mAdapter;
    private final int mEcpm;
    private final String requestId = AMPSStringUtil.createRequestId();
    private AMPSNativeAdExpressListener mListener;
    private FrameLayout mView;

    public MSNativeAd(RecyclerAdData adData, MSNativeAdapter adapter, int ecpm) {
        this.mAdData = adData;
        this.mAdapter = adapter;
        this.mEcpm = ecpm;
    }

    @Override
    public void render() {
        mAdapter.onRender();
        if (mAdData == null || mAdapter.mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "native ad is null", -1);
            return;
        }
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
        mAdapter.onRenderSuccess();
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
        }
    }

    @Override
    public View getNativeExpressAdView() {
        return mView;
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getECPM() {
        return mEcpm;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void destroy() {
        mListener = null;
        mView = null;
    }
}
