/*
 * Holds the two listener types a Request takes: one for a parsed result and one for a NetError.
 */
package com.ixvovo.openadsdk.net.http;

public final class Response {

    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(NetError error);
    }
}
