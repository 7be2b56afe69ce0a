package xyz.calretra.amps.adapter.data;

import android.view.View;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;

/**
 * A channel's native express item: its price is fixed when it is made, and its rendered view and
 * the app's listener are the ones the item holds.
 *
 * @param <V> the type of the rendered view
 */
public abstract class NativeExpressAdItem<V extends View> extends ExpressAdItem<AMPSNativeAdExpressListener, V>
        implements AMPSNativeAdExpressInfo {
    private final int mEcpm;

    protected NativeExpressAdItem(int ecpm) {
        this.mEcpm = ecpm;
    }

    @Override
    public View getNativeExpressAdView() {
        return mView;
    }

    @Override
    public void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getECPM() {
        return mEcpm;
    }
}
