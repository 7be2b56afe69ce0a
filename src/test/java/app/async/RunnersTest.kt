/*
 * Exercises runners that choose their action by an integer kind: TaskRunner, BackgroundWorker,
 * BooleanPairAction and RecyclerTouchAction are each built from a target, a kind and arguments,
 * and run() or a() performs that kind's action on the target. Each check builds a target, runs one
 * kind and reads back what the target received, which pins down both the action and the order of
 * the arguments. Plugin events are collected as JSON from a recording MethodChannel, and result
 * gathers the values answered to it. The scheduling test uses a TaskRunner form that takes no
 * kind.
 */
package app.async

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import app.bridge.GsonMethodHandler
import app.callback2.BooleanPairAction
import app.callback2.RecyclerTouchAction
import app.common.ValueHolder
import app.connection.ApiClient
import app.connection.ClientConnection
import app.dispatch.TaskRunner
import app.download.DownloadItem
import app.download.DownloadTask
import app.identifier.IdentifierClient
import app.persistence.EventStore
import app.plugin.PluginChannelHost
import app.scheduling.DefaultScheduler
import app.tasks.Task
import app.transport.DecoratingBackend
import app.tasks.TaskScheduler
import app.web.WebContainer
import app.web.WebPage
import com.android.billingclient.api.K
import com.android.billingclient.api.U
import com.byazt.zz.Downloader
import com.czhj.sdk.common.Database.SQLiteBuider
import com.google.android.gms.internal.play_billing.zzie
import com.google.gson.Gson
import com.sigmob.sdk.base.models.rtb.BidResponse
import com.sigmob.sdk.base.network.e_2
import com.ixvovo.openadsdk.image.IImageCallBack
import com.ixvovo.openadsdk.image.util.ImageConfig
import com.ixvovo.openadsdk.net.AdNetResponse
import com.ixvovo.openadsdk.net.DefaultNetWork
import com.ixvovo.openadsdk.net.NetCallback
import com.ixvovo.openadsdk.net.NetRequest
import com.ixvovo.openadsdk.proxy.InsightProxy
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import com.meishu.sdk.core.ad.MsAdSlot
import com.meishu.sdk.core.view.TouchAdContainer
import io.flutter.plugin.common.MethodChannel
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import xyz.calretra.amps.manager.AMPSErrorCodeFilterManager
import xyz.calretra.amps.model.AMPSCycleModel
import xyz.calretra.amps.model.errorcode.AMPSErrorCodeEventModel
import xyz.calretra.amps.report.AMPSReportLoader

@RunWith(RobolectricTestRunner::class)
class RunnersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val sent = ArrayList<JSONObject>()
    /**
     * The messenger lambda decodes each message as UTF-8 and parses it as JSON.
     */
    private val channel = MethodChannel({ _, message -> sent += JSONObject(StandardCharsets.UTF_8.decode(message).toString()) }, "plugin")
    /**
     * Collects result.success values in call order; error and notImplemented record nothing.
     */
    private val answers = ArrayList<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) {
            answers += result
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

        override fun notImplemented() {}
    }

    @Test
    fun dispatchTaskRunnerKindsRunOnTheirTargets() {
        val host = PluginChannelHost(channel)
        // Kind 0 sends a wechatLog event whose detail is the tag and the text joined by " : ".
        TaskRunner(0, host, "tag", "text").run()
        // Kind 2 sends the given map as the event's args, so k arrives as 1.
        TaskRunner(2, host, "onEvent", mapOf("k" to 1)).run()
        assertEquals("wechatLog", sent[0].getString("method"))
        assertEquals("tag : text", sent[0].getJSONObject("args").getString("detail"))
        assertEquals(1, sent[1].getJSONObject("args").getInt("k"))

        // An in-memory database with a single-column table.
        val db = SQLiteDatabase.create(null).apply { execSQL("CREATE TABLE t (v TEXT)") }
        val inserted = ArrayList<Long>()
        // Kind 11 runs the insert on the database and passes the new row id to the callback; the
        // first row of a new table gets id 1.
        TaskRunner(11, db, SQLiteBuider.Insert("t", ContentValues().apply { put("v", "x") }), com.sigmob.sdk.base.db.a.a_2 { inserted += it }).run()
        assertEquals(listOf(1L), inserted)

        val view = com.sigmob.sdk.base.views.b()
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        // Kind 7 passes the bitmap and then the url to the view, the reverse of the constructor
        // order.
        TaskRunner(7, view, "url", bitmap).run()
        assertEquals(listOf(bitmap, "url"), view.received)

        // Kind 3 loads an image through the FanTi loader (no address: the callback is told at once);
        // kind 4 sends a FanTi request, answered by the server stand-in on the main looper.
        val fanti = ArrayList<Any?>()
        TaskRunner(3, InsightProxy.getInstance().imageLoader, ImageConfig.Builder(context).build(), object : IImageCallBack {
            override fun onSuccess(bitmap: Bitmap) {}
            override fun onFailure(msg: String) { fanti += msg }
        }).run()
        // The server has to be running before kind 4 sends its request.
        StubServer.start()
        TaskRunner(4, DefaultNetWork(), NetRequest("POST", "https://api.fanti.invalid/fanti/echo", HashMap(), "hi"), object : NetCallback {
            override fun onSuccess(response: AdNetResponse) { fanti += response.responseBody }
            override fun onFailed(code: Int, msg: String?) { fanti += code }
        }).run()
        val end = System.currentTimeMillis() + 5000
        // The answer is posted to the main looper, so the loop idles it every 10 ms until both
        // results are in or 5 s have passed.
        while (fanti.size < 2 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals("image url is empty", fanti[0])
        // The echo endpoint answers with JSON that holds the request body, so the body string
        // contains "body":"hi".
        assertTrue(fanti[1].toString(), fanti[1].toString().contains("\"body\":\"hi\""))
        val events = ArrayList<Any?>()
        val error = IllegalStateException()
        val file = java.io.File("f")
        // Kind 5 passes the error and the file to the callback in that order.
        TaskRunner(5, e_2.a { e, f -> events.addAll(listOf(e, f)) }, error, file).run()
        val download = e_2()
        // Kind 6 passes the download object and the url.
        TaskRunner(6, download, "u", e_2.b { r, url -> events.addAll(listOf(r, url)) }).run()
        val owner = Any()
        // Kind 10 passes the owner and the value.
        TaskRunner(10, owner, "v", com.velrilio.sdk.strategy.a { o, v -> events.addAll(listOf(o, v)) }).run()
        assertEquals(listOf(error, file, download, "u", owner, "v"), events)
        val bridge = com.sigmob.sdk.mraid.a()
        val controller = com.sigmob.sdk.mraid.c()
        // Kind 8 gives the bridge the command string and the controller.
        TaskRunner(8, bridge, "close", controller).run()
        assertEquals(listOf("close", controller), bridge.received)
        val nativeLoader = com.sigmob.sdk.nativead.b()
        val bid = BidResponse()
        // Kind 9 gives the loader the bid response and the context.
        TaskRunner(9, nativeLoader, bid, context).run()
        assertEquals(listOf(bid, context), nativeLoader.received)

        val gsonHost = GsonMethodHandler(Gson())
        // Kind 14 serialises the list with Gson and answers "[1,2]" to result.
        TaskRunner(14, gsonHost, arrayListOf(1, 2), result).run()
        // Kind 15 serialises the ObjectRef's element rather than the ref itself, so 7L becomes
        // "7".
        TaskRunner(15, gsonHost, Ref.ObjectRef<Any>().apply { element = 7L }, result).run()
        assertEquals(listOf("[1,2]", "7"), answers)
        // The handler also records each reply it sends.
        assertEquals(2, gsonHost.replied.size)

        val filter = AMPSErrorCodeFilterManager()
        val a = AMPSErrorCodeEventModel(1)
        val b = AMPSErrorCodeEventModel(2)
        // Kind 16 hands both error-code models to the filter in argument order.
        TaskRunner(16, filter, a, b).run()
        assertEquals(listOf(a, b), filter.received)
        val loader = AMPSReportLoader()
        val cycle = AMPSCycleModel()
        // Kind 17 passes the cycle model before the event name, the reverse of the argument order;
        // kind 18 keeps name then value.
        TaskRunner(17, loader, "event", cycle).run()
        TaskRunner(18, loader, "name", "value").run()
        assertEquals(listOf(cycle, "event", "name", "value"), loader.received)
    }

    @Test
    fun schedulingDecoratesAndStoresOrTellsTheMissingBackend() {
        val store = EventStore()
        // Only backend "cct" is known, and it adds sdk metadata to each event before the event is
        // stored.
        val scheduler = DefaultScheduler(mapOf("cct" to DecoratingBackend { e -> e.copy(metadata = mapOf("sdk" to "1")) }), store)
        val outcomes = ArrayList<Throwable?>()
        // On success the event is stored in decorated form and the callback receives null.
        TaskRunner(scheduler, TransportTarget("cct"), { outcomes += it }, TransportEvent("p")).run()
        assertEquals(mapOf("sdk" to "1"), store.events.single().second.metadata)

        // For an unknown backend nothing is stored, and the callback receives an
        // IllegalArgumentException instead.
        TaskRunner(scheduler, TransportTarget("none"), { outcomes += it }, TransportEvent("p")).run()
        assertEquals(1, store.events.size)
        assertEquals(null, outcomes[0])
        assertTrue(outcomes[1] is IllegalArgumentException)
    }

    @Test
    fun backgroundWorkerKindsRunOnTheirPayloads() {
        var ran = 0
        // Kind 0 runs the Runnable.
        BackgroundWorker(Runnable { ran++ }, 0).run()
        // The exception thrown here must not leave run(); otherwise the test would fail at this
        // line, and ran stays 1.
        BackgroundWorker(Runnable { throw IllegalStateException("logged, not thrown") }, 0).run()
        assertEquals(1, ran)

        val billing = K()
        BackgroundWorker(billing, 2).run()
        assertEquals(U.k, billing.delivered)
        assertEquals(listOf(0, U.k, zzie.EXECUTE_ASYNC_TIMEOUT), billing.d.logged)

        val reasons = ArrayList<String>()
        val connection = object : ClientConnection(object : ApiClient {
            override fun disconnect(reason: String) {
                reasons += reason
            }
        }) {
            override fun process() {
                reasons += "processed"
            }
        }
        // Kind 3 calls process() on the connection.
        BackgroundWorker(connection, 3).run()
        // Kind 4 takes the connection out of the ValueHolder and disconnects it with a signed-out
        // reason.
        BackgroundWorker(ValueHolder(connection), 4).run()
        assertEquals("processed", reasons[0])
        assertTrue(reasons[1].endsWith("disconnecting because it was signed out."))

        // Kind 6 resumes the item's download by its id.
        BackgroundWorker(DownloadTask(context, DownloadItem("d1")), 6).run()
        assertEquals("d1", Downloader.getInstance(context).resumed.last())

        val overlay = View(context)
        // Kind 7 sets the overlay to INVISIBLE, which keeps its layout space, rather than GONE.
        BackgroundWorker(WebContainer(overlay, WebPage(WebView(context))), 7).run()
        assertEquals(View.INVISIBLE, overlay.visibility)
    }

    @Test
    fun identifierCountsAreFlushedAndResetEvenWhenOnlyTheLastOaidCountIsSet() {
        IdentifierClient.database = IdentifierClient(context)
        IdentifierClient.oaidFourthCount = 2
        // Kind 1 must flush and reset the counts even when only oaidFourthCount is non-zero.
        BackgroundWorker(IdentifierClient.database, 1).run()
        assertEquals(0, IdentifierClient.oaidFourthCount)
    }

    @Test
    fun taskSchedulerRunnerRunsTasksUntilNoneAreLeft() {
        val scheduler = TaskScheduler()
        val runs = ArrayList<String>()
        val names = ArrayList<String>()
        for (name in listOf("a", "b")) {
            scheduler.schedule(object : Task(name, "q") {
                var left = 2

                // Returning 0 asks for another run and -1 ends the task, so each task runs exactly
                // twice.
                override fun runOnce(): Long {
                    runs += name
                    names += Thread.currentThread().name
                    return if (--left > 0) 0L else -1L
                }
            })
        }
        val threadName = Thread.currentThread().name
        BackgroundWorker(scheduler, 8).run()
        // The runner alternates between the queued tasks, a b a b, instead of finishing one before
        // starting the next.
        assertEquals(listOf("a", "b", "a", "b"), runs)
        // While a task runs, the thread carries the task's name, and the original name is restored
        // afterwards.
        assertEquals(listOf("a", "b", "a", "b"), names)
        assertEquals(threadName, Thread.currentThread().name)
        // A single runner serves both tasks.
        assertEquals(1, scheduler.runnerCount)
    }

    @Test
    fun meishuActionsRunOnTheirTargets() {
        val slot = MsAdSlot()
        val recyclerI = com.meishu.sdk.platform.ms.recycler.i(slot)
        val recyclerL = com.meishu.sdk.platform.ms.recycler.l_2(slot)
        val flags = arrayOfNulls<String>(2)
        // Kinds 0 and 1 pass the two booleans to their recycler in order.
        BooleanPairAction(recyclerI, 0).a(true, false)
        BooleanPairAction(recyclerL, 1).a(false, true)
        // Kind 2 writes both booleans into the array as strings.
        BooleanPairAction(flags, 2).a(true, true)
        assertEquals(listOf<Any>(true, false), recyclerI.received)
        assertEquals(listOf<Any>(false, true), recyclerL.received)
        assertEquals(listOf("true", "true"), flags.toList())

        val container = TouchAdContainer(context)
        // The touch action passes the container and the final int to the recycler; the floats and
        // the long are not recorded.
        RecyclerTouchAction(recyclerI, container, 0).a(1f, 2f, 3L, 0f, 0f, 0f, 1)
        val plain = FrameLayout(context)
        RecyclerTouchAction(recyclerL, plain, 1).a(1f, 2f, 3L, 0f, 0f, 0f, 2)
        // drop(2) skips the two booleans recorded earlier in this test.
        assertEquals(listOf<Any>(container, 1), recyclerI.received.drop(2))
        assertEquals(listOf<Any>(plain, 2), recyclerL.received.drop(2))
    }
}
