// Stand-in for the AMPS mediation core (host program of the xyz.calretra.amps.adapter plug-ins): the frame the app gives for an ad's media.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.widget.FrameLayout;

public class AMPSUnifiedMediaViewStub extends FrameLayout {
    public AMPSUnifiedMediaViewStub(Context context) {
        super(context);
    }
}
