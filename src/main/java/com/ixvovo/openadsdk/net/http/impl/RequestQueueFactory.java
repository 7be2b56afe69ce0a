package com.ixvovo.openadsdk.net.http.impl;

import android.content.Context;

import com.ixvovo.openadsdk.net.http.RequestQueue;

public final class RequestQueueFactory {

    private RequestQueueFactory() {
    }

    /**
     * Queues share their network threads, so making one per request costs no threads.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
