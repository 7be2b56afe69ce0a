// Stand-in for a Meishu SDK splash internal (R8 names).
package com.meishu.sdk.meishu_ad.splash;

public class j {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void a(j target) {
    }
}
