// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the splash adapter base.
package xyz.calretra.amps.ad.splash.adapter;

import android.content.Context;
import android.view.ViewGroup;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSSplashAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSSplashAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract void showAd(ViewGroup container);
}
