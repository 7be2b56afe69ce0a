/*
 * Holds the outcome of one network call: a status code fixed at construction plus a response body
 * set afterwards, with a toString that prints the code and status fields for logging.
 */
package com.ixvovo.openadsdk.net;

import java.util.List;

public class AdNetResponse {

    private int mResponseCode;
    private String responseBody;
    private List<String> cookies;
    private int errorCode = 0;
    private String errorMessage;
    private boolean callSucceeded;

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * DefaultNetWork.handleSuccess always passes 200 here for a non-empty body, so this code does
     * not come from the server's reply.
     */
    public AdNetResponse(int responseCode) {
        mResponseCode = responseCode;
    }

    @Override
    public String toString() {
        return "AdNetResponse{" +
                "mErrorCode=" + errorCode +
                ", mErrorMsg='" + errorMessage + '\'' +
                ", mResponseCode=" + mResponseCode +
                ", mCallSucceed=" + callSucceeded +
                ", mCookies=" + cookies +
                '}';
    }
}
