// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the unified native listener.
package xyz.calretra.amps.ad.unified.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;
import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.base.AMPSBaseAdapter;

public interface AMPSUnifiedNativeAdAdapterListener extends AMPSAdAdapterListener {
    default void onAdShow(AMPSBaseAdapter adapter, AMPSUnifiedNativeItem item) {}
    default void onAdClicked(AMPSBaseAdapter adapter, AMPSUnifiedNativeItem item) {}
}
