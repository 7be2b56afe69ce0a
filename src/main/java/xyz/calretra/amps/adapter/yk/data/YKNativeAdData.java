package xyz.calretra.amps.adapter.yk.data;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.feed.FeedExpressAd;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.yk.YKNativeAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.amps.tool.util.AMPSStringUtil;

/**
 * One FanTi feed template ad as a native express item: render starts the template and, once it
 * succeeds, shows it in the item's frame; show, click and close go to the adapter, then to the
 * listener.
 */
public class YKNativeAdData implements AMPSNativeAdExpressInfo {
    private final Context mContext;
    private final YKNativeAdapter mAdapter;
    private FeedExpressAd mFeedAd;
    private final int mEcpm;
    private final String requestId = AMPSStringUtil.createRequestId();
    private AMPSNativeAdExpressListener mListener;
    private FrameLayout mView;

    public YKNativeAdData(Context context, YKNativeAdapter adapter, FeedExpressAd feedAd, int ecpm) {
        this.mContext = context;
        this.mAdapter = adapter;
        this.mFeedAd = feedAd;
        this.mEcpm = ecpm;
    }

    @Override
    public void render() {
        mAdapter.onRender();
        if (mFeedAd == null || mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "feed ad is null", -1);
            return;
        }
        mView = new FrameLayout(mContext);
        mFeedAd.setInteractionListener(new ITemplateInteractionListener() {
            @Override
            public void onAdRenderSuccess() {
                mFeedAd.showAd(mView, mContext);
                mAdapter.onRenderSuccess();
                if (mListener != null) mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
            }

            @Override
            public void onAdRenderFail(AdError error) {
                mAdapter.onRenderFail(new AMPSError(String.valueOf(error.getErrorCode()), error.getErrorMessage()));
                if (mListener != null) mListener.onRenderFail(mView, error.getErrorMessage(), error.getErrorCode());
            }

            @Override
            public void onAdShow(View view) {
                mAdapter.onAdShow(YKNativeAdData.this);
                if (mListener != null) mListener.onAdShow();
            }

            @Override
            public void onAdClicked(View view) {
                mAdapter.onAdClicked(YKNativeAdData.this);
                if (mListener != null) mListener.onAdClicked();
            }

            @Override
            public void onAdShake() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdShake");
            }

            @Override
            public void onAdFinished() {
                AMPSLogUtil.d("amps_log_tag", "YOUKUSDK onAdFinished");
            }

            @Override
            public void onAdClosed() {
                mAdapter.onAdDismiss(YKNativeAdData.this);
                if (mListener != null) mListener.onAdClosed(mView);
            }
        });
        mFeedAd.startRender();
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
        if (mFeedAd != null) {
            mFeedAd.destroy();
            mFeedAd = null;
        }
        mListener = null;
        mView = null;
    }
}
