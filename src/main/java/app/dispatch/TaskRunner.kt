/*
 * Defers one of many calls until run: kind selects the branch, and the three stored arguments are
 * cast to the types that branch needs, so a wrong combination fails only when the runnable
 * executes. Most branches forward the arguments to a static helper, some with the second and third
 * swapped. Branches 0 and 2 send messages over a channel, 1 schedules a transport event and
 * reports the outcome to callback, and 14 and 15 answer a MethodChannel.Result. Every kind above
 * 17 takes the final branch.
 */
package app.dispatch

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.async.TransportEvent
import app.async.TransportTarget
import app.bridge.GsonMethodHandler
import app.callbacks.ScheduleCallback
import app.plugin.PluginChannelHost
import app.scheduling.DefaultScheduler
import app.scheduling.SchedulerAction
import com.czhj.sdk.common.Database.SQLiteBuider
import com.ixvovo.openadsdk.image.IImageCallBack
import com.ixvovo.openadsdk.image.ImageLoader
import com.ixvovo.openadsdk.image.util.ImageConfig
import com.ixvovo.openadsdk.net.DefaultNetWork
import com.ixvovo.openadsdk.net.NetCallback
import com.ixvovo.openadsdk.net.NetRequest
import com.sigmob.sdk.base.models.rtb.BidResponse
import com.sigmob.sdk.base.network.e_2
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import java.io.File
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import xyz.calretra.amps.manager.AMPSErrorCodeFilterManager
import xyz.calretra.amps.model.AMPSCycleModel
import xyz.calretra.amps.model.errorcode.AMPSErrorCodeEventModel
import xyz.calretra.amps.report.AMPSReportLoader

/** Runs one of several deferred actions, chosen by [kind], on the three stored arguments. */
class TaskRunner(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?
) : Runnable {

    /**
     * Any call whose second argument is statically a String picks this overload, which moves that
     * string to secondArg and the third argument to firstArg; TaskRunner(0, "tag", host, "msg")
     * stores host, "tag", "msg".
     */
    constructor(kind: Int, secondArg: String?, firstArg: Any?, thirdArg: Any?) :
        this(kind, firstArg, secondArg, thirdArg)

    // Told the outcome of a kind 1 schedule.
    var callback: ScheduleCallback? = null

    /**
     * Builds a kind 1 runner, setting callback after the primary constructor has run. Runners made
     * through the other constructors have a null callback, so their kind 1 outcome is only logged.
     */
    constructor(
        scheduler: DefaultScheduler,
        target: TransportTarget,
        callback: ScheduleCallback,
        event: TransportEvent
    ) : this(1, scheduler, target, event) {
        this.callback = callback
    }

    override fun run() {
        when (kind) {
            0 -> {
                val host = firstArg as MethodChannelHost
                // A null channel skips the call. Null strings show up as "null" in the detail, for
                // example "tag : null".
                host.channel?.invokeMethod(
                    "wechatLog",
                    mapOf(Pair("detail", "${secondArg as String?} : ${thirdArg as String?}"))
                )
            }

            1 -> {
                val target = secondArg as TransportTarget
                val backendName = target.backendName
                val event = thirdArg as TransportEvent
                val scheduler = firstArg as DefaultScheduler
                val logger = DefaultScheduler.LOGGER
                try {
                    // An unknown backend name does not throw. It is reported to the callback as
                    // IllegalArgumentException, and the event is dropped.
                    val backend = scheduler.backendRegistry.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event, which is then wrapped in a kind 0
                        // SchedulerAction and run through the scheduler's guard. Success is
                        // reported with null only after runGuarded returns.
                        val decorated = backend.decorate(event)
                        val guard = scheduler.guard
                        val action = SchedulerAction(0, scheduler, target, decorated)
                        guard.runGuarded(action)
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Any Exception from the lookup, the decorating, the guard or the success
                    // callback lands here. A callback that throws on null is therefore called a
                    // second time, with its own exception.
                    logger.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
            }

            2 -> {
                val host = firstArg as PluginChannelHost
                // Forwards a method name and its arguments; nothing is sent when the host has no
                // channel.
                host.channel?.invokeMethod(secondArg as String, thirdArg)
            }

            3 -> {
                (firstArg as ImageLoader).load(
                    secondArg as ImageConfig,
                    thirdArg as IImageCallBack
                )
            }

            4 -> {
                DefaultNetWork.dispatchRequest(
                    firstArg as DefaultNetWork,
                    secondArg as NetRequest,
                    thirdArg as NetCallback
                )
            }

            5 -> {
                e_2.i(
                    firstArg as e_2.a,
                    secondArg as Exception,
                    thirdArg as File
                )
            }

            6 -> {
                e_2.f(
                    firstArg as e_2,
                    secondArg as String,
                    thirdArg as e_2.b
                )
            }

            7 -> {
                // This branch and kind 17 pass thirdArg before secondArg, so callers still put the
                // string second.
                com.sigmob.sdk.base.views.b.c(
                    firstArg as com.sigmob.sdk.base.views.b,
                    thirdArg as Bitmap,
                    secondArg as String
                )
            }

            8 -> {
                com.sigmob.sdk.mraid.a.c(
                    firstArg as com.sigmob.sdk.mraid.a,
                    secondArg as String,
                    thirdArg as com.sigmob.sdk.mraid.c
                )
            }

            9 -> {
                com.sigmob.sdk.nativead.b.b(
                    firstArg as com.sigmob.sdk.nativead.b,
                    secondArg as BidResponse,
                    thirdArg as Context
                )
            }

            10 -> {
                com.velrilio.sdk.utils.h.b(
                    firstArg,
                    secondArg as String,
                    thirdArg as com.velrilio.sdk.strategy.a
                )
            }

            11 -> {
                com.sigmob.sdk.base.db.a.c(
                    firstArg as SQLiteDatabase,
                    secondArg as SQLiteBuider.Insert,
                    thirdArg as com.sigmob.sdk.base.db.a.a_2
                )
            }

            12 -> {
                WebViewClientProxyApi.WebViewClientImpl.e(
                    firstArg as WebViewClientProxyApi.WebViewClientImpl,
                    secondArg as WebView,
                    thirdArg as WebResourceRequest
                )
            }

            13 -> {
                WebViewClientProxyApi.WebViewClientImpl.s(
                    firstArg as WebViewClientProxyApi.WebViewClientImpl,
                    secondArg as WebView,
                    thirdArg as ClientCertRequest
                )
            }

            14 -> {
                val host = firstArg as GsonMethodHandler
                val gson = host.gson
                // Without a Gson instance the reply is null and the list argument is never cast;
                // otherwise the list is serialized to JSON text.
                val value = if (gson != null) {
                    val listArg = secondArg as ArrayList<*>
                    gson.toJson(listArg)
                } else {
                    null
                }
                val result = thirdArg as MethodChannel.Result
                result.success(value)
                // onReplied runs only after success returns, so it is skipped if toJson or success
                // throws.
                host.onReplied(result)
            }

            15 -> {
                val holder = secondArg as Ref.ObjectRef<*>
                val host = firstArg as GsonMethodHandler
                // The held element must be a non-null Long; a held value of 42 is answered with
                // the string "42".
                val longValue = holder.element as Long
                val value = longValue.toString()
                val result = thirdArg as MethodChannel.Result
                result.success(value)
                host.onReplied(result)
            }

            16 -> {
                AMPSErrorCodeFilterManager.b(
                    firstArg as AMPSErrorCodeFilterManager,
                    secondArg as AMPSErrorCodeEventModel,
                    thirdArg as AMPSErrorCodeEventModel
                )
            }

            17 -> {
                AMPSReportLoader.b(
                    firstArg as AMPSReportLoader,
                    thirdArg as AMPSCycleModel,
                    secondArg as String
                )
            }

            else -> {
                // Every kind other than 0 to 17 lands here, forwarding the loader and two strings
                // to a.
                AMPSReportLoader.a(
                    firstArg as AMPSReportLoader,
                    secondArg as String,
                    thirdArg as String
                )
            }
        }
    }
}
