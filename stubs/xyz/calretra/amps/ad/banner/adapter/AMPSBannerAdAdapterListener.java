// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the banner listener.
package xyz.calretra.amps.ad.banner.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;

public interface AMPSBannerAdAdapterListener extends AMPSAdAdapterListener {
}
