// Stand-in for Sigmob's MRAID controller c; a() reports a failure k to its listener (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.mraid;

public class c {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void a(c controller, k listener, f failure) {
        controller.received.add(failure);
        listener.onFailure(failure);
    }
}
