/*
 * Receives a network call's outcome: a parsed AdNetResponse, or a failure code with a message.
 */
package com.ixvovo.openadsdk.net;

public interface NetCallback {
    void onSuccess(AdNetResponse response);

    void onFailed(int code, String msg);
}
