// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the reward video adapter base.
package xyz.calretra.amps.ad.reward.adapter;

import android.content.Context;
import android.app.Activity;

import java.util.Map;

import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSRewardAdapter extends AMPSBaseAdapter {
    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSRewardVideoAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract void showAd(Activity activity);

    public void onRewardArrived(boolean verify, int amount, Map<String, Object> extra) {
        if (mAdapterListener != null) ((AMPSRewardVideoAdAdapterListener) mAdapterListener).onRewardArrived(this, verify, amount, extra);
    }

    public void onVideoComplete() {
        if (mAdapterListener != null) ((AMPSRewardVideoAdAdapterListener) mAdapterListener).onVideoComplete(this);
    }

    public void onVideoError() {
        if (mAdapterListener != null) ((AMPSRewardVideoAdAdapterListener) mAdapterListener).onVideoError(this);
    }
}
