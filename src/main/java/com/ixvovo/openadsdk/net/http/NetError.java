package com.ixvovo.openadsdk.net.http;

/**
 * A failed request: networkResponse is null when no answer came (connection failure).
 */
public class NetError extends Exception {

    public final NetworkResponse networkResponse;

    public NetError(String message, NetworkResponse response) {
        super(message);
        this.networkResponse = response;
    }

    public NetError(Throwable cause) {
        super(String.valueOf(cause.getMessage()), cause);
        this.networkResponse = null;
    }
}
