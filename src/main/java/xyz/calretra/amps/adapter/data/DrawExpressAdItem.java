package xyz.calretra.amps.adapter.data;

import android.view.View;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;
import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;

/**
 * A channel's draw express item: its rendered view and the app's listener are the ones the item
 * holds; a video listener is ignored unless the channel takes it.
 *
 * @param <V> the type of the rendered view
 */
public abstract class DrawExpressAdItem<V extends View> extends ExpressAdItem<AMPSDrawAdExpressListener, V>
        implements AMPSDrawAdExpressInfo {

    @Override
    public View getDrawAdView() {
        return mView;
    }

    @Override
    public void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setAMPSDrawAdVideoListener(AMPSDrawAdVideoListener listener) {
    }
}
