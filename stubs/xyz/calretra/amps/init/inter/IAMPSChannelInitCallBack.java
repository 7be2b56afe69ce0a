// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the answer of a channel init.
package xyz.calretra.amps.init.inter;

import xyz.calretra.amps.common.AMPSError;

public interface IAMPSChannelInitCallBack {
    void successCallBack();

    void failCallBack(AMPSError error);
}
