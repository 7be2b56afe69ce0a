// Stand-in for the Ptg ad SDK (com.bz.adsdk.lib, an outside ad network): a load or render error.
package com.bz.adsdk.lib.model;

public class AdError {
    private final int errorCode;
    private final String message;

    public AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
