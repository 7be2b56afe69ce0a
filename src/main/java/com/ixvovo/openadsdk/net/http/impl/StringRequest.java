/*
 * Request whose result is the response body decoded as text, for callers that parse it themselves.
 */
package com.ixvovo.openadsdk.net.http.impl;

import com.ixvovo.openadsdk.net.http.NetworkResponse;
import com.ixvovo.openadsdk.net.http.Request;
import com.ixvovo.openadsdk.net.http.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is read as UTF-8 text.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected String parse(NetworkResponse response) {
        // Always decodes as UTF-8 whatever charset the headers declare; an empty body, as from a
        // 204, gives an empty string.
        return new String(response.data, StandardCharsets.UTF_8);
    }
}
