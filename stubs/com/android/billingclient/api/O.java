// Stand-in for Play Billing's purchases listener (R8 name O) (outside code, not served here): only the members the project calls.
package com.android.billingclient.api;

public interface O {
}
