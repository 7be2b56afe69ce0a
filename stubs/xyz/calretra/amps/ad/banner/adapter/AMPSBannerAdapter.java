// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the banner adapter base.
package xyz.calretra.amps.ad.banner.adapter;

import android.content.Context;
import android.view.ViewGroup;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSBannerAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSBannerAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract void showAd(ViewGroup container);
}
