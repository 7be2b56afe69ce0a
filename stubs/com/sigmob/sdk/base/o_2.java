// Stand-in for a Sigmob SDK internal (R8 names).
package com.sigmob.sdk.base;

public class o_2 {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void e(o_2 target) {
    }
}
