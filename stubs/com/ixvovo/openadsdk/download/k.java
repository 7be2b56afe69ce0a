// Stand-in for a FanTi vendor AAR download internal (R8 names).
package com.ixvovo.openadsdk.download;

public class k {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void e(k target) {
    }
}
