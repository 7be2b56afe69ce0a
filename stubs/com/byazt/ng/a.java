// Stand-in for a byazt SDK internal runner (R8 names).
package com.byazt.ng;

public class a {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void a(uj target) {
    }
}
