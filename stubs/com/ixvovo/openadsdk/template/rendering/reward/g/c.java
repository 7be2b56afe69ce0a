// Stand-in for a FanTi vendor AAR reward renderer internal (R8 names).
package com.ixvovo.openadsdk.template.rendering.reward.g;

public class c {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void x0(c target) {
    }
}
