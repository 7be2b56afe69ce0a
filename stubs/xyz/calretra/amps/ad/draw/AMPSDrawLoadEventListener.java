// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a draw load.
package xyz.calretra.amps.ad.draw;

import java.util.List;

import xyz.calretra.amps.ad.draw.inter.AMPSDrawAdExpressInfo;
import xyz.calretra.amps.common.AMPSError;

public abstract class AMPSDrawLoadEventListener {
    public abstract void onAmpsAdLoad(List<AMPSDrawAdExpressInfo> infoList);

    public abstract void onAmpsAdFailed(AMPSError error);
}
