// Stand-in for the Sigmob (czhj) SDK's ROM lookup: the build's manufacturer and display id.
package com.czhj.sdk.common.utils;

import android.os.Build;

public final class RomUtils {
    public static String getRomInfo() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}
