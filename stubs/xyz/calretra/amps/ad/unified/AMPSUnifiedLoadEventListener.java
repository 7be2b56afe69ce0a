// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the app's listener of a unified (self-render) load.
package xyz.calretra.amps.ad.unified;

import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.common.AMPSError;

public abstract class AMPSUnifiedLoadEventListener {
    public abstract void onAmpsAdLoad(List<AMPSUnifiedNativeItem> items);

    public abstract void onAmpsAdFailed(AMPSError error);
}
