// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the base of an adapter's unified ad entry.
package xyz.calretra.amps.ad.unified.inter;

import android.content.Context;

import xyz.calretra.amps.ad.unified.adapter.AMPSUnifiedNativeAdapter;

public abstract class AMPSBaseTransformEntry implements AMPSUnifiedNativeItem, AMPSAppDetail {
    protected Context mContext;
    protected int mPrice;
    protected AMPSUnifiedNativeAdapter mAdapter;
    protected AMPSUnifiedAdEventListener mAdEventListener;

    public AMPSBaseTransformEntry(Context context, int price, AMPSUnifiedAdEventListener adEventListener, AMPSUnifiedNativeAdapter adapter) {
        this.mContext = context;
        this.mPrice = price;
        this.mAdEventListener = adEventListener;
        this.mAdapter = adapter;
    }

    @Override
    public void setAMPSUnifiedAdEventListener(AMPSUnifiedAdEventListener listener) {
        this.mAdEventListener = listener;
    }

    @Override
    public int getECPM() {
        return mPrice;
    }

    @Override
    public void destroy() {
        mAdEventListener = null;
    }
}
