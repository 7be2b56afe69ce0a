package xyz.calretra.amps.adapter.ms.data;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meishu.sdk.core.ad.draw.IDrawAd;
import com.meishu.sdk.core.loader.InteractionListener;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.adapter.ms.MSDrawAdapter;
import xyz.calretra.amps.tool.util.AMPSStringUtil;

/**
 * One MeiShu draw ad for the app: render shows it in its own frame, and show, click and close go
 * to the adapter and then to the express listener.
 */
public class MSDrawAd implements AMPSDrawAdExpressInfo {
    private final IDrawAd mDrawAd;
    private final MSDrawAdapter mAdapter;
    private final Context mContext;
    private final String requestId = AMPSStringUtil.createRequestId();
    private AMPSDrawAdExpressListener mListener;
    private FrameLayout mView;

    public MSDrawAd(IDrawAd drawAd, MSDrawAdapter adapter, Context context) {
        this.mDrawAd = drawAd;
        this.mAdapter = adapter;
        this.mContext = context;
    }

    @Override
    public void render() {
        if (mDrawAd == null || mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "draw ad is null", -1);
            return;
        }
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
                if (mListener != null) mListener.onAdClosed(mView);
            }
        });
        mDrawAd.showAd(mView);
        if (mListener != null) {
            mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
        }
    }

    @Override
    public View getDrawAdView() {
        return mView;
    }

    @Override
    public void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAMPSDrawAdVideoListener(AMPSDrawAdVideoListener listener) {
    }

    @Override
    public int getECPM() {
        return mAdapter.mAdEcpm;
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
