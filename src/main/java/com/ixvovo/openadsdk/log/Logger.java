/*
 * Static wrappers over android.util.Log that prefix each tag with "FanTi-"; for example,
 * tag("ImageLoader") becomes "FanTi-ImageLoader". String.valueOf makes a null message log as
 * "null" instead of being passed on as null.
 */
package com.ixvovo.openadsdk.log;

import android.util.Log;

/**
 * The SDK log, written to logcat under "FanTi-" tags.
 */
public final class Logger {

    private Logger() {
    }

    private static String tag(String tag) {
        return "FanTi-" + tag;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
    }
}
