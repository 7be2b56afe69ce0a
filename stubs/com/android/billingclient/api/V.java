// Stand-in for Play Billing's broadcast receiver (R8 name V); the stand-in store sends nothing.
package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class V extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
