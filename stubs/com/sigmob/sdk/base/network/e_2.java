// Stand-in for Sigmob's obfuscated download request e_2 with its listeners a and b (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.network;

public class e_2 {
    public final java.util.List<Object> received = new java.util.ArrayList<>();

    public interface a {
        void onError(Exception e, java.io.File file);
    }

    public interface b {
        void onStart(e_2 request, String url);
    }

    public static void i(a listener, Exception e, java.io.File file) {
        listener.onError(e, file);
    }

    public static void f(e_2 request, String url, b listener) {
        request.received.add(url);
        listener.onStart(request, url);
    }
}
