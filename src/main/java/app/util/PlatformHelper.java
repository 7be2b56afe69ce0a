/*
 * Static one-call wrappers around platform APIs for media seeking, notification channels and
 * builders, foreground service start, receiver registration and WebView settings. Each method
 * makes one call on its arguments and returns that call's result if there is one. No state is kept
 * and no method calls another, so they can be used in any order. Notification channel ids appear
 * as fixed strings in several methods, and those strings must match between channel creation and
 * builder creation.
 */
package app.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.webkit.WebSettings;

import com.android.billingclient.api.V;
import com.beizi.ad.DownloadService;

public abstract class PlatformHelper {
    public static void rewindPlayer(MediaPlayer player) {
        // SEEK_CLOSEST lands on the frame nearest the time, which need not be a sync frame.
        player.seekTo(0L, MediaPlayer.SEEK_CLOSEST);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void setDownloadDescription(NotificationChannel channel) {
        channel.setDescription("APK 下载");
    }

    public static void silenceChannel(NotificationChannel channel) {
        // Null for both the sound and the audio attributes leaves the channel with no sound.
        channel.setSound(null, null);
    }

    public static Notification.Builder createBuilder(Application context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Notification.Builder createDownloadBuilder(Context context) {
        // Uses the same fixed id as createAppDownloadChannel, so that channel must already be
        // registered with NotificationManager before a notification built here can be posted.
        return new Notification.Builder(context, "adgain_apk_download");
    }

    public static NotificationChannel createAppDownloadChannel() {
        // Low importance shows the notification without sound or heads-up display.
        return new NotificationChannel("adgain_apk_download", "应用下载",
                NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createInstallChannel(String channelId) {
        // Only the id varies; the display name is fixed. High importance lets its notifications
        // make sound and appear as heads-up.
        return new NotificationChannel(channelId, "csj_install",
                NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChannel(String channelId, String name) {
        return new NotificationChannel(channelId, name,
                NotificationManager.IMPORTANCE_LOW);
    }

    public static void noOp() {
    }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void launchForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void registerBillingReceiver(Context context, V billingReceiver, IntentFilter intentFilter, int flags) {
        // Only senders that hold the Play Billing library broadcast permission can reach the
        // receiver; the null scheduler runs onReceive on the main thread.
        context.registerReceiver(billingReceiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void seekPlayerToTwoMillis(MediaPlayer player) {
        player.seekTo(2L, MediaPlayer.SEEK_CLOSEST);
    }

    public static void seekPlayer(MediaPlayer player, long position) {
        // Same closest-frame seek as rewindPlayer, but to any position in milliseconds.
        player.seekTo(position, MediaPlayer.SEEK_CLOSEST);
    }

    public static void disableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }

    public static void registerDownloadReceiver(DownloadService service, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver too.
        service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void allowBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }
}
