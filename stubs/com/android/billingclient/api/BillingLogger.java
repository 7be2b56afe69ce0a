// Stand-in for Play Billing's internal billing logger (the field d of K): s() counts a log event, r() records a result with its reason (outside code, not served here): only the members the project calls.
package com.android.billingclient.api;

public class BillingLogger {
    public final java.util.List<Object> logged = new java.util.ArrayList<>();

    public void s(int event) {
        logged.add(event);
    }

    public void r(U result, com.google.android.gms.internal.play_billing.zzie reason) {
        logged.add(result);
        logged.add(reason);
    }
}
