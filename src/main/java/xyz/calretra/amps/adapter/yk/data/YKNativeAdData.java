/*
 * Wraps one feed template ad as a native express item. render tells the adapter it started and
 * fails at once when the ad or context is missing. Otherwise it makes a frame, installs the
 * interaction listener and starts the template render. Success or failure comes back later through
 * that listener, where a success shows the ad in the frame and is reported to the adapter and then
 * the app. destroy releases the SDK ad before the base clears the listener and view.
 */
package xyz.calretra.amps.adapter.yk.data;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.template.rendering.feed.FeedExpressAd;

import xyz.calretra.amps.adapter.data.NativeExpressAdItem;
import xyz.calretra.amps.adapter.yk.YKNativeAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.tool.AMPSLogUtil;

/**
 * One FanTi feed template ad as a native express item: render starts the template and, once it
 * succeeds, shows it in the item's frame; show, click and close go to the adapter, then to the
 * listener.
 */
public class YKNativeAdData extends NativeExpressAdItem<FrameLayout> {
    private final Context mContext;
    private final YKNativeAdapter mAdapter;
    /**
     * Not final because destroy nulls it; a render after destroy then takes the null branch.
     */
    private FeedExpressAd mFeedAd;

    public YKNativeAdData(Context context, YKNativeAdapter adapter, FeedExpressAd feedAd, int ecpm) {
        super(ecpm);
        this.mContext = context;
        this.mAdapter = adapter;
        this.mFeedAd = feedAd;
    }

    @Override
    public void render() {
        mAdapter.onRender();
        if (mFeedAd == null || mContext == null) {
            if (mListener != null) mListener.onRenderFail(null, "feed ad is null", -1);
            return;
        }
        mView = new FrameLayout(mContext);
        // The listener is installed before startRender because the render outcome arrives only
        // through it.
        mFeedAd.setInteractionListener(new ITemplateInteractionListener() {
            @Override
            public void onAdRenderSuccess() {
                // Showing waits for this callback, so the frame receives the ad only after the
                // template has rendered.
                mFeedAd.showAd(mView, mContext);
                mAdapter.onRenderSuccess();
                if (mListener != null) mListener.onRenderSuccess(mView, mAdapter.expressViewWidth, mAdapter.expressViewHeight);
            }

            @Override
            public void onAdRenderFail(AdError error) {
                // The adapter gets the code as text, and the listener gets the frame, the message
                // and the code as a number.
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

            // Shake and finish events are only logged and reach neither the adapter nor the
            // listener.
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
        // render returns without reporting anything itself; the outcome comes through the listener
        // set above.
        mFeedAd.startRender();
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base clears the listener and view, and nulling it
        // makes a second destroy skip this step.
        if (mFeedAd != null) {
            mFeedAd.destroy();
            mFeedAd = null;
        }
        super.destroy();
    }
}
