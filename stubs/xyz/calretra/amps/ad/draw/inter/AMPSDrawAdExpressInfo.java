// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): one draw ad handed to the app.
package xyz.calretra.amps.ad.draw.inter;

import android.view.View;

import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdExpressListener;
import xyz.calretra.amps.ad.draw.adapter.AMPSDrawAdVideoListener;

public interface AMPSDrawAdExpressInfo {
    void render();

    View getDrawAdView();

    void setAMPSDrawAdExpressListener(AMPSDrawAdExpressListener listener);

    void setAMPSDrawAdVideoListener(AMPSDrawAdVideoListener listener);

    int getECPM();

    String getRequestId();

    void destroy();
}
