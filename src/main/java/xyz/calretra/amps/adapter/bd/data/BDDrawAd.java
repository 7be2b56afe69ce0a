package xyz.calretra.amps.adapter.bd.data;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.adapter.bd.BDDrawAdapter;
import xyz.calretra.amps.tool.util.AMPSStringUtil;

/**
 * One Baidu portrait-video response as a draw item: render builds its view through the adapter,
 * and the listeners are handed to the adapter, which reports show, click and video events.
 */
public class BDDrawAd implements AMPSDrawAdExpressInfo {
    private final NativeResponse mResponse;
    private final BDDrawAdapter mAdapter;
    private final Context mContext;
    private final String requestId = AMPSStringUtil.createRequestId();
    private AMPSDrawAdExpressListener mListener;
    private View mView;

    public BDDrawAd(NativeResponse response, BDDrawAdapter adapter, Context context) {
        this.mResponse = response;
        this.mAdapter = adapter;
        this.mContext = context;
    }

    @Override
    public void render() {
        mView = mResponse == null ? null : mAdapter.renderView(mResponse);
        if (mListener == null) {
            return;
        }
        if (mView == null) {
            mListener.onRenderFail(null, "draw render fail", -1);
        } else {
            mListener.onRenderSuccess(mView, mAdapter.expressViewWidthDp, mAdapter.expressViewHeightDp);
        }
    }

    @Override
    public View getDrawAdView() {
        return mView;
    }

    @Override
    public void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener) {
        this.mListener = listener;
        mAdapter.setAMPSDrawAdExpressListener(listener);
    }

    @Override
    public void setAMPSDrawAdVideoListener(AMPSDrawAdVideoListener listener) {
        mAdapter.setAMPSDrawAdVideoListener(listener);
    }

    @Override
    public int getECPM() {
        if (mAdapter.isBidding && mResponse != null) {
            try {
                return Integer.parseInt(mResponse.getECPMLevel());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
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
