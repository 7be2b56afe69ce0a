// Stand-in for Sigmob's MRAID bridge a; c() runs a command, b() adds an extra to the ad unit's JSON (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.mraid;

public class a {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void c(a bridge, String command, c controller) {
        bridge.received.add(command);
        bridge.received.add(controller);
    }

    public static void b(org.json.JSONObject json, com.sigmob.sdk.base.models.BaseAdUnit adUnit, Object extra) {
        try {
            json.put(adUnit.adId, extra);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
