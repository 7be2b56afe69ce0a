// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the native express adapter base.
package xyz.calretra.amps.ad.nativead.adapter;

import android.content.Context;

import java.util.List;

import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.common.AMPSError;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSNativeAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSNativeAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract List<AMPSNativeAdExpressInfo> getNativeListInfo();

    private AMPSNativeAdAdapterListener listener() {
        return (AMPSNativeAdAdapterListener) mAdapterListener;
    }

    public void onAdShow(AMPSNativeAdExpressInfo item) {
        if (listener() != null) listener().onAdShow(this, item);
    }

    public void onAdClicked(AMPSNativeAdExpressInfo item) {
        if (listener() != null) listener().onAdClicked(this, item);
    }

    public void onAdDismiss(AMPSNativeAdExpressInfo item) {
        if (listener() != null) listener().onAdDismiss(this, item);
    }

    public void onRender() {
        if (listener() != null) listener().onRender(this);
    }

    public void onRenderSuccess() {
        if (listener() != null) listener().onRenderSuccess(this);
    }

    public void onRenderFail(AMPSError error) {
        if (listener() != null) listener().onRenderFail(this, error);
    }
}
