// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): one native express ad handed to the app.
package xyz.calretra.amps.ad.nativead.inter;

import android.view.View;

import xyz.calretra.amps.ad.nativead.adapter.AMPSNativeAdExpressListener;

public interface AMPSNativeAdExpressInfo {
    void render();

    View getNativeExpressAdView();

    void setAMPSNativeAdExpressListener(AMPSNativeAdExpressListener listener);

    int getECPM();

    String getRequestId();

    void destroy();
}
