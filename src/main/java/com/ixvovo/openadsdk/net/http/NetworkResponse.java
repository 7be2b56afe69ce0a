/*
 * One HTTP answer as built by RequestQueue, where data is empty rather than null when no body
 * stream exists and headers hold the first value per name.
 */
package com.ixvovo.openadsdk.net.http;

import java.util.Map;

/**
 * A server's answer: status, body and headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
