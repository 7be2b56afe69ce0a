/*
 * Uses a started DownloadService as the context for PlatformHelper. It checks that the download
 * channel registers with low importance and no badge, and that the notification builder targets
 * that same channel. It also checks that a receiver registered through PlatformHelper gets a
 * matching broadcast together with its extras.
 */
package app.util

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.beizi.ad.DownloadService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformHelperTest {
    @Test
    fun downloadChannelAndExportedReceiverWork() {
        val service = Robolectric.setupService(DownloadService::class.java)
        val channel = PlatformHelper.createAppDownloadChannel()
        PlatformHelper.hideBadge(channel)
        val manager = service.getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(channel)
        val stored = manager.getNotificationChannel("adgain_apk_download")
        assertEquals(NotificationManager.IMPORTANCE_LOW, stored.importance)
        assertEquals(false, stored.canShowBadge())
        // Notifications from the builder carry the id the channel was stored under.
        assertEquals("adgain_apk_download", PlatformHelper.createDownloadBuilder(service).build().channelId)

        val got = mutableListOf<String?>()
        PlatformHelper.registerDownloadReceiver(service, object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                got.add(intent.getStringExtra("id"))
            }
        }, IntentFilter("download.done"))
        service.sendBroadcast(Intent("download.done").putExtra("id", "42"))
        // Robolectric delivers broadcasts through the main looper, so it must be idled before the
        // receiver has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("42"), got)
    }
}
