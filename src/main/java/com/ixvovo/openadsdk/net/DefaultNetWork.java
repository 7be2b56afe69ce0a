/*
 * Implements NetWorkClient by moving each request onto a thread-pool task named "insightAd". That
 * task builds a StringRequest and adds it to one lazily created queue shared by every instance.
 * Success and error events come back through ResponseHandler to handleSuccess or handleError.
 * Those log the elapsed time and turn the outcome into either NetCallback.onSuccess with an
 * AdNetResponse or onFailed with a code and message.
 */
package com.ixvovo.openadsdk.net;

import android.text.TextUtils;

import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.core.SdkManager;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.net.http.NetError;
import com.ixvovo.openadsdk.net.http.Request;
import com.ixvovo.openadsdk.net.http.RequestQueue;
import com.ixvovo.openadsdk.net.http.impl.RequestQueueFactory;
import com.ixvovo.openadsdk.net.http.impl.StringRequest;
import com.ixvovo.openadsdk.proxy.InsightProxy;

public class DefaultNetWork implements NetWorkClient {

    @Override
    public void sendRequest(NetRequest request, NetCallback callback) {
        // Returns as soon as the task is queued, so the request and any callback happen later on
        // other threads.
        InsightProxy.getInstance().getThreadPoolProxy().execute("insightAd",
                () -> dispatchRequest(this, request, callback));
    }

    private void startRequest(NetRequest request, NetCallback callback) {
        performRequest(request, callback);
    }


    /**
     * Static, so all DefaultNetWork instances share the queue; it is created on the first request.
     */
    private static RequestQueue sharedQueue;

    private void performRequest(NetRequest request, NetCallback callback) {
        // Only the exact string "POST" sends a body. Any other method, including lowercase "post",
        // goes out as GET without one.
        boolean isPostRequest = ("POST".equals(request.getMethod()));
        if (sharedQueue == null) {
            sharedQueue = RequestQueueFactory.newRequestQueue(FanTiAdSdk.getContext());
        }

        String url = request.getUrl();
        // Taken before the request is queued, so the logged cost covers waiting in the queue as
        // well as the transfer.
        long beginReqTime = System.currentTimeMillis();
        // Two separate handlers with the same url, start time and callback. Going by the argument
        // order used in NetworkRequestManager, the third argument is the success listener and the
        // fourth the error listener.
        Request<String> stringRequest = new StringRequest(isPostRequest ? Request.POST : Request.GET
                , url
                , new ResponseHandler(url, beginReqTime, callback)
                , new ResponseHandler(callback, url, beginReqTime));
        // Headers are passed through as given; unlike NetworkRequestManager, no Content-Type is
        // added here.
        stringRequest.setHeaders(request.getHeaders());
        if (isPostRequest) {
            stringRequest.setBody(request.getBody());
        }
        sharedQueue.add(stringRequest);
    }

    /**
     * Static entry point the pool task calls; it only forwards to the instance's startRequest.
     */
    public static void dispatchRequest(DefaultNetWork defaultNetWork, NetRequest request, NetCallback callback) {
        defaultNetWork.startRequest(request, callback);
    }


    /**
     * If the error carries no response, the code is -1. With a null callback nothing is logged.
     * The error itself must not be null.
     */
    static void handleError(NetCallback callback, String url, long beginReqTime, NetError error) {
        if (callback != null) {
            int code = -1;
            if (error.networkResponse != null) {
                code = error.networkResponse.statusCode;
            }
            Logger.error("DefaultNetWork", "performHttpRequest request url = " + url + "  , "
                    + "onErrorResponse error = " + error.getMessage() + " , cost time = " + (System.currentTimeMillis() - beginReqTime) + " , code = " + code);
            callback.onFailed(code, error.getMessage());
        }
    }

    /**
     * A null or empty body becomes onFailed(200, "data is empty!"). Any exception, including one
     * thrown by the callback, is caught and only logged, so the callback is not told of it.
     */
    static void handleSuccess(String url, long beginReqTime, NetCallback callback, String result) {
        try {
            Logger.info("DefaultNetWork", "performHttpRequest request url = " + url + " , cost time = " + (System.currentTimeMillis() - beginReqTime) + " 毫秒 , [" + SdkManager.getInstance().getSDKVersion() + "]");
            if (!TextUtils.isEmpty(result) && callback != null) {
                AdNetResponse response = new AdNetResponse(200);
                response.setResponseBody(result);
                callback.onSuccess(response);
            } else {
                if (callback != null) {
                    callback.onFailed(200, "data is empty!");
                }
            }
        } catch (Exception exception) {
            Logger.error("DefaultNetWork", "performHttpRequest onResponse error = " + exception.getMessage());
        }
    }
}
