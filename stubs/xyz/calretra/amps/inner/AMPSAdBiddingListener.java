// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): where an adapter reports its client-side bid.
package xyz.calretra.amps.inner;

import xyz.calretra.amps.base.AMPSBaseAdapter;

public interface AMPSAdBiddingListener {
    void onC2SBiddingSuccess(AMPSBaseAdapter adapter, int ecpm);

    void onAdFailed(AMPSBaseAdapter adapter, String code, String message);
}
