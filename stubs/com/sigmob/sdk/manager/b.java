// Stand-in for Sigmob's ad manager b; f() and d() file an extra for the ad unit (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.manager;

public class b {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static final java.util.Map<String, Object> keyedExtras = new java.util.HashMap<>();

    public static void f(b manager, com.sigmob.sdk.base.models.BaseAdUnit adUnit, Object extra) {
        manager.received.add(adUnit);
        manager.received.add(extra);
    }

    public static void d(String key, com.sigmob.sdk.base.models.BaseAdUnit adUnit, Object extra) {
        keyedExtras.put(key, extra);
    }
}
