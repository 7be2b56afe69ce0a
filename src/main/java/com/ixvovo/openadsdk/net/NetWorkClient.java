/*
 * Contract for sending a NetRequest and reporting its outcome to a NetCallback.
 */
package com.ixvovo.openadsdk.net;

public interface NetWorkClient {

    void sendRequest(NetRequest request, NetCallback callback);

}
