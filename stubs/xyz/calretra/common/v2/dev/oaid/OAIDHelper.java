// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the OAID lookup start.
package xyz.calretra.common.v2.dev.oaid;

import android.content.Context;

public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();
    private Context context;

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public void initOAID(Context context) {
        this.context = context;
    }
}
