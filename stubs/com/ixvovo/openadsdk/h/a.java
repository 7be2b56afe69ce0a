// Stand-in for the FanTi SDK's obfuscated handler a; a() hands the model and the callback to it (outside code, not served here): only the members the project calls.
package com.ixvovo.openadsdk.h;

public class a {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void a(a handler, com.ixvovo.openadsdk.common.f model, com.ixvovo.openadsdk.template.d callback) {
        handler.received.add(model);
        handler.received.add(callback);
    }
}
