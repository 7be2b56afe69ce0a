// Stand-in for Sigmob's obfuscated image view b; c() shows the bitmap loaded for the URL (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.views;

public class b {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public static void c(b view, android.graphics.Bitmap bitmap, String url) {
        view.received.add(bitmap);
        view.received.add(url);
    }
}
