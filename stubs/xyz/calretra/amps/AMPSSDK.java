// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the SDK entry that holds the app context.
package xyz.calretra.amps;

import android.content.Context;

public class AMPSSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
