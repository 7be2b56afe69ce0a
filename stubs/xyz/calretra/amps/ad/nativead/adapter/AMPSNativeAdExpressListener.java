// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): what one native express ad tells its app-side listener.
package xyz.calretra.amps.ad.nativead.adapter;

import android.view.View;

public abstract class AMPSNativeAdExpressListener {
    public void onRenderSuccess(View view, float width, float height) {}
    public void onRenderFail(View view, String message, int code) {}
    public void onAdShow() {}
    public void onAdClicked() {}
    public void onAdClosed(View view) {}
}
