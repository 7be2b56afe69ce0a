// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): string helpers.
package xyz.calretra.amps.tool.util;

import java.util.UUID;

public class AMPSStringUtil {
    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
