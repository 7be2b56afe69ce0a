// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the interstitial listener.
package xyz.calretra.amps.ad.interstitial.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;

public interface AMPSInterstitialAdAdapterListener extends AMPSAdAdapterListener {
}
