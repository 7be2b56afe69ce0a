// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the unified (self-render) native adapter base.
package xyz.calretra.amps.ad.unified.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.model.AMPSAdapterModel;

public abstract class AMPSUnifiedNativeAdapter<T> extends AMPSBaseAdapter {
    protected List<AMPSUnifiedNativeItem> mUnifiedItems = new ArrayList<>();

    public void loadNetworkAd(Context context, AMPSAdapterModel model, AMPSUnifiedNativeAdAdapterListener listener) {
        super.loadNetworkAd(context, model, listener);
    }

    public abstract AMPSUnifiedNativeItem convertEntryFromAdapterResponse(T response);

    public List<AMPSUnifiedNativeItem> convertAdapterResponse(List<T> responses) {
        List<AMPSUnifiedNativeItem> items = new ArrayList<>();
        if (responses != null) {
            for (T response : responses) {
                AMPSUnifiedNativeItem item = convertEntryFromAdapterResponse(response);
                if (item != null) items.add(item);
            }
        }
        mUnifiedItems = items;
        return items;
    }

    public List<AMPSUnifiedNativeItem> getUnifiedList() {
        return mUnifiedItems;
    }

    public void onAdClicked(AMPSUnifiedNativeItem item) {
        if (mAdapterListener != null) ((AMPSUnifiedNativeAdAdapterListener) mAdapterListener).onAdClicked(this, item);
    }

    public void onAdShow(AMPSUnifiedNativeItem item) {
        if (mAdapterListener != null) ((AMPSUnifiedNativeAdAdapterListener) mAdapterListener).onAdShow(this, item);
    }
}
