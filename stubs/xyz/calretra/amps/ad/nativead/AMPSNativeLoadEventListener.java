// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a native express load.
package xyz.calretra.amps.ad.nativead;

import java.util.List;

import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.common.AMPSError;

public abstract class AMPSNativeLoadEventListener {
    public abstract void onAmpsAdLoad(List<AMPSNativeAdExpressInfo> infoList);

    public abstract void onAmpsAdFailed(AMPSError error);
}
