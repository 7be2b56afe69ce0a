// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the debug log.
package xyz.calretra.amps.tool;

import android.util.Log;

public class AMPSLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
