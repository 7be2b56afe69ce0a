// Stand-in for Play Billing's BillingResult constants (R8 name U); k is the service-timeout result (outside code, not served here): only the members the project calls.
package com.android.billingclient.api;

public class U {
    public static final U k = new U(-3, "Timeout");

    public final int responseCode;
    public final String debugMessage;

    public U(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
