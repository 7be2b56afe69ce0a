// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the root frame the app gives for a self-rendered ad.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AMPSUnifiedRootContainer extends FrameLayout {
    public AMPSUnifiedRootContainer(Context context) {
        super(context);
    }
}
