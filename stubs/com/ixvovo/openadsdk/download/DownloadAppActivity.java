// Stand-in for the FanTi vendor AAR's download activity.
package com.ixvovo.openadsdk.download;

public class DownloadAppActivity extends android.app.Activity {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void b(DownloadAppActivity target) {
    }
}
