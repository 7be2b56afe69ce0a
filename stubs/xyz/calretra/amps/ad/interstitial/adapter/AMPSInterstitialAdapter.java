// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the interstitial adapter base.
package xyz.calretra.amps.ad.interstitial.adapter;

import android.content.Context;
import android.app.Activity;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSInterstitialAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSInterstitialAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract void showAd(Activity activity);
}
