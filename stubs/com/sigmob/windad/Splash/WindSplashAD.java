// Stand-in for the Sigmob SDK's splash ad (j is an R8-named step).
package com.sigmob.windad.Splash;

public class WindSplashAD {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void j(WindSplashAD target) {
    }
}
