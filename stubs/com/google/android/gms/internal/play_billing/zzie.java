// Stand-in for Play Billing's internal log reason enum zzie (outside code, not served here): only the members the project calls.
package com.google.android.gms.internal.play_billing;

public enum zzie {
    EXECUTE_ASYNC_TIMEOUT
}
