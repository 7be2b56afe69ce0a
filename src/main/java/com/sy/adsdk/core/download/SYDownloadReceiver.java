/*
 * Receives the SDK's download broadcasts and forwards each one to the SYDownloadNotifier
 * singleton. The intent action picks one of four cases: progress, a status change, an app about to
 * be installed, or a failure. Each case reads its extras and calls the matching notifier method.
 * Null intents and any other actions are ignored. A nested helper builds the permission name tied
 * to these private broadcasts from the app's package name.
 */
package com.sy.adsdk.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.sy.adsdk.core.AppContextProvider;
import com.sy.adsdk.core.Logger2;

public final class SYDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped before anything is logged.
        if (intent != null) {
            Logger2.INSTANCE.d("action=" + intent.getAction());
            if (TextUtils.equals("com.sy.adsdk.download.notify_progress",
                    intent.getAction())) {
                SYDownloadTask task;
                // From API 33 the untyped getParcelableExtra(String) is deprecated, so that branch
                // reads the task through the typed overload instead.
                if (Build.VERSION.SDK_INT >= 33) {
                    task = intent.getParcelableExtra("downloadTask", SYDownloadTask.class);
                } else {
                    task = intent.getParcelableExtra("downloadTask");
                }
                // Missing byte counts default to 0, so the notifier can receive a total of zero.
                long totalBytes = intent.getLongExtra("totalBytes", 0);
                long downloadedBytes = intent.getLongExtra("downloadedBytes", 0);
                SYDownloadNotifier.Companion.getInstance().updateDownloadProgress(task, totalBytes, downloadedBytes);
            } else if (TextUtils.equals("com.sy.adsdk.download.notify_status",
                    intent.getAction())) {
                SYDownloadTask task;
                if (Build.VERSION.SDK_INT >= 33) {
                    task = intent.getParcelableExtra("downloadTask", SYDownloadTask.class);
                } else {
                    task = intent.getParcelableExtra("downloadTask");
                }
                // A missing status extra is passed on as 0.
                int downloadStatus = intent.getIntExtra("status", 0);
                SYDownloadNotifier.Companion.getInstance().updateDownloadStatus(task, downloadStatus);
            } else if (TextUtils.equals("com.sy.adsdk.download.will_install_pkg",
                    intent.getAction())) {
                String installedPkg = intent.getStringExtra("installed_pkg");
                String requestId = intent.getStringExtra("requestId");
                // The install case is forwarded only when the package name is present. A missing
                // requestId becomes an empty string, so the notifier never receives null for it.
                if (installedPkg != null) {
                    SYDownloadNotifier.Companion.getInstance().onAppInstalled(installedPkg, requestId == null ? "" : requestId);
                }
            } else if (TextUtils.equals("com.sy.adsdk.download.notify_fail",
                    intent.getAction())) {
                SYDownloadTask task;
                if (Build.VERSION.SDK_INT >= 33) {
                    task = intent.getParcelableExtra("downloadTask", SYDownloadTask.class);
                } else {
                    task = intent.getParcelableExtra("downloadTask");
                }
                // When absent, errorCode defaults to 0 and errorMsg is null.
                int errorCode = intent.getIntExtra("errorCode", 0);
                String errorMsg = intent.getStringExtra("errorMsg");
                SYDownloadNotifier.Companion.getInstance().downloadFail(task, errorCode, errorMsg);

            }
        }
    }


    /**
     * 生成接收私有下载广播所需的权限名
     */
    public static final class BroadcastPermission {

        /**
         * Prefixes the name with the current app's package, so a package com.example.app yields
         * com.example.app.download.PRIVATE_BROADCAST_PERMISSION. With no context available, it
         * falls back to the fixed SDK-prefixed name.
         */
        public final String getPermission() {
            Context context = AppContextProvider.INSTANCE.getContext();
            return context != null ? context.getPackageName() + ".download.PRIVATE_BROADCAST_PERMISSION"
                    : "com.sy.adsdk.download.PRIVATE_BROADCAST_PERMISSION";
        }
    }

    /**
     * The helper holds no state, so a single shared instance serves every caller.
     */
    public static final BroadcastPermission permissionHelper = new BroadcastPermission();
}
