// Stand-in for an AdGain reward-video internal (R8 names).
package com.adgain.sdk.base.reward;

public class c {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void s(c target) {
    }
}
