// Stand-in for a FanTi vendor AAR feed renderer internal (R8 names).
package com.ixvovo.openadsdk.template.rendering.feed.e;

public class d {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void e0(d target) {
    }
}
