/*
 * Immutable description of one outgoing call: method name as text, URL, headers and body. Values
 * are stored as given, so a null header map or body stays null and the caller's map object is the
 * one kept.
 */
package com.ixvovo.openadsdk.net;

import java.util.Map;

/**
 * What a NetWorkClient sends: method ("GET" or "POST"), address, headers and body.
 */
public class NetRequest {

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;

    public NetRequest(String method, String url, Map<String, String> headers, String body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }
}
