package xyz.calretra.amps.adapter.bd.data;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.adapter.bd.BDDrawAdapter;
import xyz.calretra.amps.adapter.data.DrawExpressAdItem;

/**
 * One Baidu portrait-video response as a draw item: render builds its view through the adapter,
 * and the listeners are handed to the adapter, which reports show, click and video events. The
 * view is built from the adapter's context, so the context passed in is not kept.
 */
public class BDDrawAd extends DrawExpressAdItem<View> {
    private final NativeResponse mResponse;
    private final BDDrawAdapter mAdapter;

    public BDDrawAd(NativeResponse response, BDDrawAdapter adapter, Context context) {
        this.mResponse = response;
        this.mAdapter = adapter;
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
    public void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener) {
        super.setAMPSDrawAdExpressListener(listener);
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
}
