// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): what an adapter reports to the core for one load.
package xyz.calretra.amps.base;

public interface AMPSAdAdapterListener {
    default void onAdLoad(AMPSBaseAdapter adapter) {}
    default void onAdFailed(AMPSBaseAdapter adapter, String code, String message) {}
    default void onAdShow(AMPSBaseAdapter adapter) {}
    default void onAdClicked(AMPSBaseAdapter adapter) {}
    default void onAdDismiss(AMPSBaseAdapter adapter) {}
    default void onAdShowFailed(AMPSBaseAdapter adapter, String code, String message) {}
}
