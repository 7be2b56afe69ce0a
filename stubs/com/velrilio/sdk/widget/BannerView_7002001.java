// Stand-in for the velrilio SDK's banner view (b is an R8-named step).
package com.velrilio.sdk.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView_7002001 extends FrameLayout {
    public BannerView_7002001(Context context) {
        super(context);
    }

    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void b(BannerView_7002001 view) {
    }
}
