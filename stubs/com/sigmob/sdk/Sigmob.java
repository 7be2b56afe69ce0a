// Stand-in for the Sigmob SDK entry; the stand-in keeps no location monitor, so a refresh does nothing.
package com.sigmob.sdk;

public final class Sigmob {
    public static void updateLocationMonitor() {
    }
}
