// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the per-load settings the core hands an adapter.
package xyz.calretra.amps.model;

import java.util.Map;

import xyz.calretra.amps.init.AMPSInitAdapterConfig;

public class AMPSAdapterModel {
    public AMPSInitAdapterConfig initAdapterConfig;
    public String spaceId;
    public int timeout = 5000;
    public int adCount = 1;
    public int ecpm;
    public boolean isVolumeOn;
    public int expressViewWidth;
    public int expressViewHeight;
    public int expressViewWidthDp;
    public int expressViewHeightDp;
    public Map<String, Object> localCustomParameter;

    public AMPSAdapterModel(AMPSInitAdapterConfig initAdapterConfig, String spaceId) {
        this.initAdapterConfig = initAdapterConfig;
        this.spaceId = spaceId;
    }
}
