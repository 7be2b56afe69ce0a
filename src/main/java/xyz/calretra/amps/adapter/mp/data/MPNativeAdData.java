/*
 * Wraps one native express ad from the channel SDK so callers can use it as an
 * AMPSNativeAdExpressInfo, carrying the eCPM given at construction and a request id made once per
 * instance. render() first notifies the owning adapter and then asks the SDK ad to render. Render
 * results, clicks, exposure and close arrive through the SDK listener installed by
 * setAMPSNativeAdExpressListener, which passes each event to the adapter first and then to the
 * caller's listener. destroy() releases the SDK ad and drops the reference, after which the
 * SDK-facing methods skip it.
 */
package xyz.calretra.amps.adapter.mp.data;

import android.content.Context;
import android.view.View;

import com.bz.adsdk.lib.interf.PtgNativeExpressAd;
import com.bz.adsdk.lib.model.AdError;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.adapter.mp.MPNativeAdapter;
import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.tool.AMPSLogUtil;
import xyz.calretra.amps.tool.util.AMPSStringUtil;

public class MPNativeAdData implements AMPSNativeAdExpressInfo {

    private final MPNativeAdapter mAdapter;
    private final String requestId;
    private final Context mContext;
    /**
     * Cleared by destroy(); every method checks it for null before use, so calls after destroy()
     * do nothing to the SDK ad.
     */
    private PtgNativeExpressAd mNativeExpressAd;
    private AMPSNativeAdExpressListener mListener;
    /**
     * Supplied by the creator and returned unchanged by getECPM(); nothing in this class
     * recomputes it.
     */
    private int mEcpm;

    public MPNativeAdData(Context context, MPNativeAdapter adapter, PtgNativeExpressAd nativeExpressAd, int ecpm) {
        this.mNativeExpressAd = nativeExpressAd;
        this.mContext = context;
        this.mAdapter = adapter;
        this.mEcpm = ecpm;
        // Generated once here, so getRequestId() returns the same value for the whole life of this
        // object.
        this.requestId = AMPSStringUtil.createRequestId();
    }

    @Override
    public void destroy() {
        try {
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }

            mNativeExpressAd = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getECPM() {
        return mEcpm;
    }

    @Override
    public View getNativeExpressAdView() {
        // Returns the view only when the SDK reports the ad ready; otherwise null, and that null
        // is what the listener callbacks below receive as their view argument.
        if (mNativeExpressAd != null && mNativeExpressAd.isReady()) {
            return mNativeExpressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void render() {

        try {
            // The adapter hears about the render before the SDK render call, even when the SDK ad
            // is already gone or the context is null.
            if (mAdapter != null) {
                mAdapter.onRender();
            }
            // With no SDK ad or no context the SDK render is skipped, and no render callback
            // follows from this call.
            if (mNativeExpressAd != null && mContext != null) {
                mNativeExpressAd.render();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener nativeAdExpressListener) {

        try {
            if (mNativeExpressAd != null) {
                // The listener is stored only while an SDK ad exists; after destroy() this call
                // keeps whatever listener was set before.
                this.mListener = nativeAdExpressListener;
                mNativeExpressAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener(){

                    @Override
                    public void onRenderFail(AdError adError) {
                        AMPSLogUtil.d("amps_log_tag", "MPSDK onNativeAdRenderFail");
                        // These defaults are used when the SDK passes no AdError, so a null error
                        // reaches the adapter as code "-1" with the message "Native render fail".
                        int errorCode = -1;
                        String errorMessage = "Native render fail";
                        if (null != adError) {
                            errorCode = adError.getErrorCode();
                            errorMessage = adError.getMessage();
                        }
                        if (mAdapter != null) {
                            // A render failure is reported to the adapter twice, as a show failure
                            // and as a render failure, both carrying the same code and message.
                            mAdapter.onAdShowFailed(String.valueOf(errorCode), errorMessage);
                            mAdapter.onRenderFail(new AMPSError(errorCode + "",
                                    errorMessage));

                        }
                        if (mListener != null) {
                            mListener.onRenderFail(getNativeExpressAdView(), errorMessage, errorCode);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        AMPSLogUtil.d("amps_log_tag", "MPSDK onNativeAdClick");
                        if (mAdapter != null) {
                            // Passes this wrapper rather than the SDK ad, so the adapter receives
                            // the same object it handed to the caller.
                            mAdapter.onAdClicked(MPNativeAdData.this);
                        }
                        if (mListener != null) {
                            mListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        AMPSLogUtil.d("amps_log_tag", "MPSDK onNativeAdClose");
                        if (mAdapter != null) {
                            mAdapter.onAdDismiss(MPNativeAdData.this);
                        }
                        if (mListener != null) {
                            mListener.onAdClosed(getNativeExpressAdView());
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AMPSLogUtil.d("amps_log_tag", "MPSDK onNativeAdExposed");
                        if (mAdapter != null) {
                            mAdapter.onAdShow(MPNativeAdData.this);
                        }
                        if (mListener != null) {
                            mListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        AMPSLogUtil.d("amps_log_tag", "MPSDK onNativeAdRenderSuccess");
                        if (mAdapter != null) {
                            mAdapter.onRenderSuccess();
                        }
                        // Uses the listener captured when this SDK listener was installed rather
                        // than the field, and passes 0 for both size arguments.
                        if (null != nativeAdExpressListener) {
                            nativeAdExpressListener.onRenderSuccess(getNativeExpressAdView(), 0, 0);
                        }
                    }
                });
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
