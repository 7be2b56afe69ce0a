// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the device id source (no OAID provider on this machine, so the OAID is empty).
package xyz.calretra.common.v2.dev;

import android.content.Context;

public class DeviceObtainManager {
    private static final DeviceObtainManager INSTANCE = new DeviceObtainManager();

    public interface Implement {
        String getOAID();
    }

    public static DeviceObtainManager getInstance() {
        return INSTANCE;
    }

    public Implement getOrCreateImplement(Context context) {
        return () -> "";
    }
}
