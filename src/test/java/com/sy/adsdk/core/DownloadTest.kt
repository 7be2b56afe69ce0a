/*
 * Robolectric tests that drive the download parts from the task queue up to a full app download.
 * They cover the task queue and its removal action, the record database, and the broadcast
 * receiver feeding a BaseAdView subclass. The last test downloads an ad's app through the
 * compliance line, the detail dialog and the permission screen against the stub server that
 * AdLoadTest.startSdk returns. Receiver events travel as broadcast intents sent under the
 * receiver's permission; once the main looper is idled, they arrive as the view's callbacks, which
 * RecordingAdView keeps as strings for one list comparison. The app context comes from
 * FreshAppContextTest.
 */
package com.sy.adsdk.core

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.sy.adsdk.R
import com.sy.adsdk.adx.ShowTestSupport
import com.sy.adsdk.adx.dialog.AdDownloadDetailDialog
import com.sy.adsdk.adx.ui.view.AdxComplianceView
import com.sy.adsdk.api.SYAdLoadParams
import com.sy.adsdk.api.SYAdSdk
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYFeedExpressAd
import com.sy.adsdk.api.listener.SYFeedExpressAdLoaderListener
import com.sy.adsdk.core.download.SYDownloadProcessor
import com.sy.adsdk.core.download.SYDownloadReceiver
import com.sy.adsdk.core.download.SYDownloadTask
import com.sy.adsdk.core.permission.AdPermissionActivity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File
import java.net.URL

/** Download records, the task queue, removal, the receiver's events reaching the ad view, and an ad's app download. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest : FreshAppContextTest() {

    /** An ad view that keeps the download events it is told. */
    class RecordingAdView(app: Application) : BaseAdView(app, null, 0) {
        /**
         * One short string per callback, so a whole sequence is checked with one list equality.
         * Start, update and complete also call super, which keeps downloadProgress in BaseAdView.
         * Paused, failed and installed skip super.
         */
        val events = mutableListOf<String>()
        override fun onDownloadStart() { super.onDownloadStart(); events += "start" }
        override fun onDownloadUpdate(downloaded: Long, total: Long) { super.onDownloadUpdate(downloaded, total); events += "update $downloaded/$total" }
        override fun onDownloadPaused() { events += "paused" }
        override fun onDownloadFailed(code: Int, message: String?) { events += "failed $code $message" }
        override fun onDownloadComplete() { super.onDownloadComplete(); events += "complete" }
        override fun onInstalled() { events += "installed" }
    }

    @Test
    fun queueOrdersByPriorityThenAgeAndRemoveDropsTheTask() {
        // Higher priority polls first, so the priority 5 task leads. Of the two at priority 1, the
        // one built with 100 polls before the one built with 200.
        val queue = DownloadTaskQueue()
        queue.enqueue(SYDownloadTask("late", "r", 1, 200))
        queue.enqueue(SYDownloadTask("high", "r", 5, 300))
        queue.enqueue(SYDownloadTask("early", "r", 1, 100))
        assertTrue(queue.contains("late"))
        assertFalse(queue.contains("other"))
        assertEquals(listOf("high", "early", "late"), List(3) { queue.poll()!!.downloadId })
        // asked while another thread adds tasks, the queue answers from a whole state
        val adder = Thread { repeat(20000) { queue.enqueue(SYDownloadTask("t$it")) } }.apply { start() }
        // Runs contains for an unknown id over and over while the adder works; any exception from
        // contains fails the test here.
        while (adder.isAlive) assertFalse(queue.contains("other"))
        // The loop ends only once the adder thread is dead, so by now every enqueue is done and
        // the last id must be present.
        assertTrue(queue.contains("t19999"))

        // The manager keeps a task in two maps keyed by download id; the removal action has to
        // clear it from both.
        val manager = SYDownloadProcessor.Manager()
        val task = DownloadTask(manager, SYDownloadTask("d9"), DownloadRecord())
        manager.tasks["d9"] = task
        manager.pending["d9"] = task
        DownloadRemoveAction(task).invoke()
        assertTrue(manager.tasks.isEmpty() && manager.pending.isEmpty())
    }

    @Test
    fun recordsAreFoundAndDeleted() {
        // Rows go in through the raw writable database, so the lookups below are checked against
        // the plain column values.
        val db = DownloadDatabase.getInstance()
        for ((id, pkg) in listOf("d1" to "com.a", "d2" to "com.b")) {
            db.writableDb!!.insert("DownloadRecord", null, ContentValues().apply {
                put("downloadId", id)
                put("downloadUrl", "http://cdn.test/$id.apk")
                put("appPkgName", pkg)
                put("destFilePath", "/dl/$id.apk")
                put("priority", 3)
            })
        }
        assertEquals("com.a", db.getRecordByDownloadId("d1")!!.appPkgName)
        assertEquals("d1", db.getRecordByUrl("http://cdn.test/d1.apk")!!.downloadId)
        assertEquals(3, db.getRecordByPkgName("com.b")!!.priority)
        // deleteRecord returns the number of rows it removed.
        assertEquals(1, db.deleteRecord("d1"))
        assertNull(db.getRecordByDownloadId("d1"))
        // deleteRecords matches destination file paths, not download ids: only /dl/d2.apk exists,
        // so one row goes, and an empty list removes nothing.
        assertEquals(1, db.deleteRecords(listOf("/dl/d2.apk", "/dl/none.apk")))
        assertEquals(0, db.deleteRecords(emptyList()))
    }

    @Test
    fun receiverPassesEachActionToTheAdView() {
        val view = RecordingAdView(app)
        // The request id ties this view to tasks whose second argument is req-1; tasks carrying
        // another request id are ignored.
        view.adsBean = AdxAd(JSONObject()).apply { requestId = "req-1" }
        // attached to a window, the view gets the download events through its own listener
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(view)
        try {
            val task = SYDownloadTask("d1", "req-1")
            // Broadcasts are sent with the permission the receiver's helper holds, so the receiver
            // registered under it accepts them.
            val permission = SYDownloadReceiver.permissionHelper.permission
            fun send(action: String, fill: Intent.() -> Unit) {
                // setPackage keeps delivery inside this app.
                app.sendBroadcast(Intent(action).setPackage(app.packageName).apply(fill), permission)
                // Idling the main looper delivers the broadcast before the next send or assertion.
                shadowOf(Looper.getMainLooper()).idle()
            }
            send("com.sy.adsdk.download.notify_status") {
                putExtra("downloadTask", task); putExtra("status", SYDownloadTask.STATUS_START)
            }
            send("com.sy.adsdk.download.notify_progress") {
                putExtra("downloadTask", task); putExtra("totalBytes", 120L); putExtra("downloadedBytes", 30L)
            }
            // 30 of 120 bytes gives 25 percent.
            assertEquals(25, view.downloadProgress)
            send("com.sy.adsdk.download.notify_fail") {
                putExtra("downloadTask", task); putExtra("errorCode", 7); putExtra("errorMsg", "disk full")
            }
            send("com.sy.adsdk.download.notify_status") {
                putExtra("downloadTask", task); putExtra("status", SYDownloadTask.STATUS_COMPLETED)
            }
            send("com.sy.adsdk.download.will_install_pkg") {
                putExtra("installed_pkg", "com.a"); putExtra("requestId", "req-1")
            }
            // another ad's task, a progress without a task and an install without a package are dropped
            send("com.sy.adsdk.download.notify_status") {
                putExtra("downloadTask", SYDownloadTask("d2", "req-2")); putExtra("status", SYDownloadTask.STATUS_PAUSED)
            }
            send("com.sy.adsdk.download.notify_progress") { putExtra("totalBytes", 1L) }
            send("com.sy.adsdk.download.will_install_pkg") { putExtra("requestId", "req-1") }
            assertEquals(
                listOf("start", "update 30/120", "failed 7 disk full", "complete", "installed"),
                view.events
            )
            // The completed status, through super.onDownloadComplete, sets progress to 100.
            assertEquals(100, view.downloadProgress)
            // detached, it gets no more
            activity.setContentView(View(activity))
            send("com.sy.adsdk.download.notify_status") {
                putExtra("downloadTask", task); putExtra("status", SYDownloadTask.STATUS_PAUSED)
            }
            // Still the five events from before: the detached view no longer hears the receiver.
            assertEquals(5, view.events.size)
        } finally {
            activity.finish()
        }
    }

    @Test
    fun complianceLineDownloadsTheAppOneTaskAtATime() {
        // Starts the SDK and returns the stub server that serves the ad config, the app files and
        // the tracking uploads.
        val server = AdLoadTest.startSdk()
        // With notifications denied, the permission screen stays open and asks, instead of
        // answering at once.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = LinearLayout(activity).also { activity.setContentView(it) }
        // Twice: load slot 1001's ad, show it, tap its compliance line, press download in the dialog: the permission screen asks.
        val (views, asks) = List(2) {
            // The listener puts the ad or the error into q; the cast fails the test if an error
            // comes back.
            val feed = AdLoadTest.result { q ->
                SYAdSdk.getAdManager().loadFeedExpressAd(SYAdLoadParams("1001"), object : SYFeedExpressAdLoaderListener {
                    override fun onFeedLoadSuccess(ads: MutableList<SYFeedExpressAd>) { q.add(ads.single()) }
                    override fun onFeedLoadFail(error: AdError) { q.add(error) }
                })
            } as FeedExpressAdImpl
            val view = feed.render(activity) as ExpressAdView
            screen.addView(view)
            ShowTestSupport.find(view, AdxComplianceView::class.java)!!.performClick()
            // The compliance click started the detail dialog; its intent is taken and built here.
            Robolectric.buildActivity(AdDownloadDetailDialog::class.java, shadowOf(app).nextStartedActivity).setup().get()
                .findViewById<View>(R.id.syad_btn_download).performClick()
            // Pressing download started the permission screen, which is built from the next
            // started intent.
            view to Robolectric.buildActivity(AdPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        }.unzip()
        val urls = views.map { it.adsBean!!.apkInfo!!.downloadUrl!! }
        // The second ad's file path fails on the server, so its download must end in failure.
        server.mode(URL(urls[1]).path, StubServer.Mode.FAIL)
        // 10000 is the request code the permission screen asks with. The first ad gets a grant and
        // the second a denial.
        asks[0].onRequestPermissionsResult(10000, PermissionGroup.NOTIFY.permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        asks[1].onRequestPermissionsResult(10000, PermissionGroup.NOTIFY.permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val manager = SYDownloadProcessor.manager
        // Exactly one task is pending, and it is still in the queue: one download runs while the
        // other waits.
        assertTrue(manager.queue.contains(manager.pending.values.single().info.downloadId))
        // Pressed again, the waiting download is found: one task, one fetch.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Pressing download again for the second ad finds its waiting task, so the pending count
        // stays at one.
        SYDownloadProcessor.download(activity, views[1].adsBean!!) {}
        assertEquals(1, manager.pending.size)
        // Both maps empty means both downloads have ended, one with success and one with failure.
        ShowTestSupport.waitUntil("downloads") { manager.tasks.isEmpty() && manager.pending.isEmpty() }

        // The failing file was fetched once despite two presses.
        assertEquals(1, server.receivedUnder(URL(urls[1]).path).size)
        assertEquals(100, views[0].downloadProgress)
        val record = DownloadDatabase.getInstance().getRecordByUrl(urls[0])!!
        assertEquals(SYDownloadTask.STATUS_COMPLETED, record.status)
        // The saved file holds exactly the bytes the server serves at that URL.
        assertArrayEquals(URL(urls[0]).readBytes(), File(record.destFilePath!!).readBytes())
        // The tracking stand-in gets each ad view's download events: the first's start and success, the second's failure.
        val (first, second) = views.map { it.adsBean!!.requestId }
        // Flushing sends the queued analytics events to the tracking path.
        Analytics.get().flush()
        ShowTestSupport.waitUntil("download events") {
            // Each upload is a JSON body with an events array; every event becomes one string of
            // its event id and its request id.
            server.receivedUnder("/tracking/ev").flatMap { JSONObject(it.bodyText()).getJSONArray("events").let { a -> List(a.length(), a::getJSONObject) } }
                .map { it.getString("eventId") + " " + it.getJSONObject("eventInfo").optString("requestId") }
                .containsAll(listOf("sdk_ad_dld_start $first", "sdk_ad_dld_suc $first", "sdk_ad_dld_fail $second"))
        }
    }
}
