// Stand-in for a FanTi vendor AAR popup internal (R8 names).
package com.ixvovo.openadsdk.template.dynamic.component.popup;

public class e_2 {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void p(e_2 target) {
    }
}
