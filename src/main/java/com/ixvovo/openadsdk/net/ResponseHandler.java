/*
 * Carries a request's URL, start time and NetCallback, and forwards success and error events to
 * DefaultNetWork's static handlers. The two constructors set the same fields and differ only in
 * the order of their parameters.
 */
package com.ixvovo.openadsdk.net;

import com.ixvovo.openadsdk.net.http.NetError;
import com.ixvovo.openadsdk.net.http.Response;

/**
 * Serves as both the success and the error listener of a request.
 **/
public final class ResponseHandler implements Response.Listener, Response.ErrorListener {

    public final NetCallback callback;
    public final String url;
    public final long startTime;

    public ResponseHandler(NetCallback callback, String url, long startTime) {
        this.callback = callback;
        this.url = url;
        this.startTime = startTime;
    }

    @Override
    public void onErrorResponse(NetError error) {
        DefaultNetWork.handleError(callback, url, startTime, error);
    }

    public ResponseHandler(String url, long startTime, NetCallback callback) {
        this.url = url;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object result) {
        // The raw listener hands an Object, so the result must be a String or null, or this cast
        // throws.
        DefaultNetWork.handleSuccess(url, startTime, callback, (String) result);
    }

}
