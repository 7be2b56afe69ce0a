// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the base of every channel adapter: its load fields and the callbacks it passes on.
package xyz.calretra.amps.base;

import android.content.Context;

import java.util.Map;

import xyz.calretra.amps.inner.AMPSAdBiddingListener;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSBaseAdapter {
    public boolean isBidding;
    public boolean isVolumeOn;
    public AMPSInitAdapterConfig mInitAdapterConfig;
    public int mTimeout;
    public int adCount;
    public int mAdEcpm;
    public String mSpaceId;
    public Context mContext;
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public Map<String, Object> localCustomParameter;
    protected AMPSAdAdapterListener mAdapterListener;
    protected AMPSAdBiddingListener mBiddingListener;

    protected void setModel(Context context, AMPSAdapterModel model) {
        mContext = context;
        if (model == null) {
            return;
        }
        mInitAdapterConfig = model.initAdapterConfig;
        mSpaceId = model.spaceId;
        mTimeout = model.timeout;
        adCount = model.adCount;
        mAdEcpm = model.ecpm;
        isVolumeOn = model.isVolumeOn;
        expressViewWidth = model.expressViewWidth;
        expressViewHeight = model.expressViewHeight;
        expressViewWidthDp = model.expressViewWidthDp;
        expressViewHeightDp = model.expressViewHeightDp;
        localCustomParameter = model.localCustomParameter;
    }

    protected void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSAdAdapterListener listener) {
        setModel(context, model);
        mAdapterListener = listener;
    }

    public void startBid(Context context, AMPSAdapterModel model, AMPSAdBiddingListener biddingListener) {
        setModel(context, model);
        isBidding = true;
        mBiddingListener = biddingListener;
    }

    public void onAdLoad() {
        if (mAdapterListener != null) mAdapterListener.onAdLoad(this);
    }

    public void onC2SBiddingSuccess(int ecpm) {
        mAdEcpm = ecpm;
        if (mBiddingListener != null) mBiddingListener.onC2SBiddingSuccess(this, ecpm);
    }

    public void onAdFailed(String code, String message) {
        if (mAdapterListener != null) {
            mAdapterListener.onAdFailed(this, code, message);
        } else if (mBiddingListener != null) {
            mBiddingListener.onAdFailed(this, code, message);
        }
    }

    public void onAdShow() {
        if (mAdapterListener != null) mAdapterListener.onAdShow(this);
    }

    public void onAdClicked() {
        if (mAdapterListener != null) mAdapterListener.onAdClicked(this);
    }

    public void onAdDismiss() {
        if (mAdapterListener != null) mAdapterListener.onAdDismiss(this);
    }

    public void onAdShowFailed(String code, String message) {
        if (mAdapterListener != null) mAdapterListener.onAdShowFailed(this, code, message);
    }

    public void sendWinNotice(AMPSBidResult bidResult) {
    }

    public void sendLossNotice(AMPSBidResult bidResult) {
    }

    public Object getChannelAdObject() {
        return null;
    }

    public String getAdapterVersion() {
        return "";
    }

    public abstract boolean isValid();

    public void destroy() {
        mAdapterListener = null;
        mBiddingListener = null;
    }
}
