// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the native express listener.
package xyz.calretra.amps.ad.nativead.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;
import xyz.calretra.amps.ad.nativead.inter.AMPSNativeAdExpressInfo;
import xyz.calretra.amps.base.AMPSBaseAdapter;
import xyz.calretra.amps.common.AMPSError;

public interface AMPSNativeAdAdapterListener extends AMPSAdAdapterListener {
    default void onAdShow(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) {}
    default void onAdClicked(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) {}
    default void onAdDismiss(AMPSBaseAdapter adapter, AMPSNativeAdExpressInfo item) {}
    default void onRender(AMPSBaseAdapter adapter) {}
    default void onRenderSuccess(AMPSBaseAdapter adapter) {}
    default void onRenderFail(AMPSBaseAdapter adapter, AMPSError error) {}
}
