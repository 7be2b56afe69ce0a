// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the base of each channel's init.
package xyz.calretra.amps.init.inter;

import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public abstract class AMPSChannelInitMediation {
    public abstract void initSDK(AMPSInitAdapterConfig config, IAMPSChannelInitCallBack callBack);

    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    protected void initSDKSuccess(IAMPSChannelInitCallBack callBack) {
        if (callBack != null) callBack.successCallBack();
    }

    protected void initSDKFail(IAMPSChannelInitCallBack callBack, AMPSError error) {
        if (callBack != null) callBack.failCallBack(error);
    }
}
