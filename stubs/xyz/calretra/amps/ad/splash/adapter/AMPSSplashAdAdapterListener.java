// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the splash listener.
package xyz.calretra.amps.ad.splash.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;

public interface AMPSSplashAdAdapterListener extends AMPSAdAdapterListener {
}
