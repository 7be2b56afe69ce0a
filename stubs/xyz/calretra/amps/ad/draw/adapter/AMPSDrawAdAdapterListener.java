// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the draw listener.
package xyz.calretra.amps.ad.draw.adapter;

import xyz.calretra.amps.base.AMPSAdAdapterListener;

public interface AMPSDrawAdAdapterListener extends AMPSAdAdapterListener {
}
