// Stand-in for a velrilio SDK GroMore internal (R8 names).
package com.velrilio.gromore;

public class a {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void b(a target) {
    }
}
