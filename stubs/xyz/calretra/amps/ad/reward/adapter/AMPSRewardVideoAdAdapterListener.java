// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the reward video listener.
package xyz.calretra.amps.ad.reward.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;
import java.util.Map;

import xyz.calretra.amps.base.AMPSBaseAdapter;

public interface AMPSRewardVideoAdAdapterListener extends AMPSAdAdapterListener {
    default void onRewardArrived(AMPSBaseAdapter adapter, boolean verify, int amount, Map<String, Object> extra) {}
    default void onVideoComplete(AMPSBaseAdapter adapter) {}
    default void onVideoError(AMPSBaseAdapter adapter) {}
}
