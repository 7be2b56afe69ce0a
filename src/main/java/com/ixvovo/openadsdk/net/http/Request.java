/*
 * Base of a request run by RequestQueue: it holds the method code, URL, listeners, headers and
 * body, and subclasses supply parse to turn the raw answer into T. RequestQueue calls
 * deliverResponse for 2xx answers and deliverError otherwise, both on the main thread. A parse
 * exception is rerouted to the error listener, so each outcome reaches at most one listener.
 */
package com.ixvovo.openadsdk.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: method 0 is GET, 1 is POST. parse turns the answer into T.
 */
public abstract class Request<T> {

    public static final int GET = 0;
    public static final int POST = 1;

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    /**
     * Starts empty, and setHeaders replaces null with an empty map, so RequestQueue can iterate
     * the headers without a null check.
     */
    private Map<String, String> headers = new HashMap<>();
    private String body;

    protected Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers != null ? headers : new HashMap<>();
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Runs on the main thread from deliverResponse; any exception becomes a NetError with no
     * response attached.
     */
    protected abstract T parse(NetworkResponse response) throws Exception;

    void deliverResponse(NetworkResponse response) {
        T result;
        try {
            result = parse(response);
        } catch (Exception e) {
            deliverError(new NetError(e));
            return;
        }
        if (listener != null) {
            // A null result from parse is still passed to the listener.
            listener.onResponse(result);
        }
    }

    void deliverError(NetError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
