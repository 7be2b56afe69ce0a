// Stand-in for datatransport's alarm receiver (a_5 is its R8-named static field).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static int a_5;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
