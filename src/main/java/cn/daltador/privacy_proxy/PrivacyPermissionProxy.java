/*
 * Forwards a runtime permission request unchanged to the activity, so callers can route such
 * requests through one static method.
 */
package cn.daltador.privacy_proxy;

import android.app.Activity;

/**
 * Runtime permission requests through one choke point.
 */
public final class PrivacyPermissionProxy {
    public static final class Proxy {
        public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
