// Stand-in for Play Billing's async call (R8 name K): d is its logger, c() delivers the result to the listener (outside code, not served here): only the members the project calls.
package com.android.billingclient.api;

public class K {
    public final BillingLogger d = new BillingLogger();
    public U delivered;

    public void c(U result) {
        delivered = result;
    }
}
