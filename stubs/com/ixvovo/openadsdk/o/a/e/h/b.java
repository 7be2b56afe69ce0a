// Stand-in for a class of the FanTi SDK's minified build (R8 names)
// that only app.delay.CallbackRunner kinds 12–22 call; the code does not show its work.
package com.ixvovo.openadsdk.o.a.e.h;

public class b {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void p(b target) {
    }
}
