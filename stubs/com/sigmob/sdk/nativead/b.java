// Stand-in for Sigmob's native ad loader b; b() takes the bid response for the context (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.nativead;

public class b {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void b(b loader, com.sigmob.sdk.base.models.rtb.BidResponse response, android.content.Context context) {
        loader.received.add(response);
        loader.received.add(context);
    }
}
