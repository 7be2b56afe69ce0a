/*
 * Eagerly created singleton that runs string HTTP requests as thread-pool tasks under its TAG.
 * Both requestData overloads hand performHttpRequest to the pool; the four-argument one does so
 * through DispatchRunnable with no headers. performHttpRequest builds a queue, forces a JSON
 * Content-Type, attaches the body for POST, and routes results through reportSuccess or
 * reportError. Unlike DefaultNetWork, the callback gets the raw response string.
 */
package com.ixvovo.openadsdk.net;

import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.net.http.NetError;
import com.ixvovo.openadsdk.net.http.Request;
import com.ixvovo.openadsdk.net.http.RequestQueue;
import com.ixvovo.openadsdk.net.http.Response;
import com.ixvovo.openadsdk.net.http.impl.RequestQueueFactory;
import com.ixvovo.openadsdk.net.http.impl.StringRequest;
import com.ixvovo.openadsdk.proxy.InsightProxy;

import java.util.HashMap;
import java.util.Map;

public class NetworkRequestManager {

    public interface INetCallback {
        void onSuccess(String response);

        void onFailed(int errorCode, String msg);
    }

    private static final String TAG = "NetworkRequestManager";
    private static final NetworkRequestManager instance = new NetworkRequestManager();

    public static NetworkRequestManager getInstance() {
        return instance;
    }

    private NetworkRequestManager() {
    }

    /**
     * Same as the five-argument overload with a null header map.
     */
    public void requestData(String method, String url, String postData, INetCallback callBack) {
        InsightProxy.getInstance().getThreadPoolProxy().execute(TAG,
                new DispatchRunnable(this, method, url, postData, callBack));
    }

    public void requestData(String method, String url, String postData, Map<String, String> header, INetCallback callback) {
        InsightProxy.getInstance().getThreadPoolProxy().execute(TAG, () -> performHttpRequest(method, url, postData, header, callback));
    }

    void performHttpRequest(String method, String url, String postData, Map<String, String> header, INetCallback callBack) {
        // A new queue is built for every call; none is kept between requests.
        RequestQueue queue = RequestQueueFactory.newRequestQueue(FanTiAdSdk.getContext());

        long startRequestTime = System.currentTimeMillis();
        // GET for "GET", POST for any other method; only the latter carries a body
        int requestMethod = "GET".equals(method) ? Request.GET : Request.POST;
        Request<String> stringRequest = new StringRequest(requestMethod,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                reportSuccess(callBack, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                reportError(callBack, startRequestTime, error);
            }
        });
        // A caller-supplied map has Content-Type written into it, replacing any value already
        // there, so it must be mutable.
        if (header == null) {
            header = new HashMap<>();
        }
        header.put("Content-Type", "application/json");
        stringRequest.setHeaders(header);
        if (requestMethod == Request.POST) {
            stringRequest.setBody(postData);
        }
        queue.add(stringRequest);
    }

    /**
     * The response is passed through even when empty; there is no empty check as in
     * DefaultNetWork.handleSuccess.
     */
    private static void reportSuccess(INetCallback callBack, String response) {
        if (callBack != null) {
            callBack.onSuccess(response);
        }
    }

    /**
     * If the error carries no response, the code is -1. With a null callback nothing is logged.
     */
    private static void reportError(INetCallback callBack, long startRequestTime, NetError error) {
        if (callBack != null) {
            int code = -1;
            if (error.networkResponse != null) {
                code = error.networkResponse.statusCode;
            }
            Logger.error(TAG, "performHttpRequest onErrorResponse error = " + error.getMessage() + " , cost time = " + (System.currentTimeMillis() - startRequestTime) + " , code = " + code);
            callBack.onFailed(code, error.getMessage());
        }
    }

}
