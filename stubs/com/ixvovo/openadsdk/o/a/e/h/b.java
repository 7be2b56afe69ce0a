// Stand-in for a FanTi vendor AAR internal (R8 names).
package com.ixvovo.openadsdk.o.a.e.h;

public class b {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void p(b target) {
    }
}
