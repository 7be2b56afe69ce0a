// Stand-in for the FanTi SDK's obfuscated network client c; d() hands the request and callback to it (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.net;

public class c {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void d(c client, b request, d callback) {
        client.received.add(request);
        client.received.add(callback);
    }
}
