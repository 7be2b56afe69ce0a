// Stand-in for the download activity of the FanTi SDK's minified build, which
// only app.delay.CallbackRunner kinds 12–22 call; the code does not show its work.
package com.ixvovo.openadsdk.download;

public class DownloadAppActivity extends android.app.Activity {
    /** The step the SDK runs for a queued callback; the stand-in has nothing to do. */
    public static void b(DownloadAppActivity target) {
    }
}
