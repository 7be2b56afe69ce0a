// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the draw adapter base.
package xyz.calretra.amps.ad.draw.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSDrawAdAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSDrawAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract List<AMPSDrawAdExpressInfo> getDrawListInfo();

    public void showAd(ViewGroup container) {
    }
}
