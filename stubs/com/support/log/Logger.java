// Stand-in for com.support's logger: writes to the Android log.
package com.support.log;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
