package com.sy.adsdk.core

import android.text.TextUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's event pipeline: track/report/log build an AdEvent; before the event database is
 * ready it waits in pendingEvents, afterwards send() stores it. flush() and the event loop
 * (start(), every 30 s) upload stored events to the tracking server and delete what it took.
 * Storage and upload run on EventLoopHub's thread.
 */
class Analytics private constructor() {
    val storageInitialized = AtomicBoolean(false)
    val dbReady = AtomicBoolean(false)
    val initialDataSize = AtomicLong(-1L)
    val started = AtomicBoolean(false)

    @Volatile
    var storage: EventStorage? = null
    @Volatile
    var database: EventDatabase? = null
    val pendingEvents: MutableList<AdEvent> = CopyOnWriteArrayList()

    @Volatile
    var timerId = 0
    @Volatile
    var loopId = 0
    @Volatile
    var paused = false
    @Volatile
    var pending = true

    fun get(): Analytics = this

    fun track(name: String, params: IEventParams?) = record(name, params?.toJson() ?: JSONObject(), false)

    /** An event without fields; [immediate] uploads at once. */
    fun track(name: String, immediate: Boolean) = record(name, JSONObject(), immediate)

    @JvmOverloads
    fun report(name: String, params: IEventParams? = null) = track(name, params)

    fun log(name: String, params: IEventParams?) = track(name, params)

    private fun record(name: String, json: JSONObject, immediate: Boolean) {
        try {
            json.put("ts", System.currentTimeMillis())
            json.put("sessionid", AppHost.processName)
            val event = AdEvent(name, json)
            if (dbReady.get()) {
                send(name, event)
                if (immediate) flush()
            } else {
                pendingEvents.add(event)
            }
        } catch (t: Throwable) {
            Logger2.log(t)
        }
    }

    /** Stores the event. */
    fun send(target: String, event: AdEvent) {
        EventLoopHub.TaskScheduler.post {
            val store = storage
            if (store == null) {
                Logger2.log("no event storage, dropped $target")
            } else {
                store.insert(event, VERSION)
            }
        }
    }

    /** Uploads the stored events now. */
    fun flush() {
        EventLoopHub.TaskScheduler.post { upload() }
    }

    /** Starts the upload loop (one at a time; loopId 0 means stopped). */
    @Synchronized
    fun start() {
        if (loopId != 0) return
        started.set(true)
        val id = EventLoopHub.TaskScheduler.newId()
        loopId = id
        val loop: () -> Unit = object : () -> Unit {
            override fun invoke() {
                if (!EventLoopHub.loops.containsKey(id)) return
                upload()
                EventLoopHub.TaskScheduler.scheduleAs(id, this, LOOP_INTERVAL_MS)
            }
        }
        EventLoopHub.loops[id] = loop
        EventLoopHub.TaskScheduler.scheduleAs(id, loop, 0L)
    }

    /** The device id: held, stored under "deviceId", or generated and stored now. */
    fun deviceId(): String {
        if (!TextUtils.isEmpty(DeviceIdHolder.deviceId)) return DeviceIdHolder.deviceId
        val ctx = AppHost.getContext()
        var id = ConfigReader.read(ctx, "deviceId", "") ?: ""
        if (id.isEmpty()) {
            id = UuidGenerator.generateId()
            ConfigReader.write(ctx, "deviceId", id)
        }
        DeviceIdHolder.deviceId = id
        return id
    }

    private fun upload() {
        val store = storage ?: return
        try {
            val rows = store.query(BATCH)
            if (rows.isEmpty()) return
            val events = JSONArray()
            rows.forEach { events.put(it.toJson()) }
            val body = JSONObject()
                .put("appid", InitConfigHolder.config?.appId ?: "")
                .put("deviceid", deviceId())
                .put("events", events)
            val base = AdJsonEncoder.base64Decode("aHR0cHM6Ly9zbC5hZGJpZGluZy5jb20=")
            val request = HttpRequest("$base/tracking/ev?appid=${InitConfigHolder.config?.appId ?: ""}")
                .setBody(body.toString())
                .header("Content-Type", "application/json")
            val resp = request.executeSync()
            val ids = rows.map { it.id }
            if (resp.isSuccess) store.delete(ids) else store.markRetry(ids)
            Logger2.log("event upload size=${rows.size}, code=${resp.responseCode}")
        } catch (t: Throwable) {
            Logger2.log(t)
        }
    }

    companion object {
        const val VERSION = "2.4.4.0"
        private const val BATCH = 50
        private const val LOOP_INTERVAL_MS = 30_000L
        @JvmField
        val instance: Analytics = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance
        fun get(): Analytics = instance

        /** Opens the event storage if it is not open yet. */
        fun openDatabase(analytics: Analytics) {
            if (analytics.storage == null) {
                AppHost.getContext()?.let { analytics.storage = EventStorage(it) }
            }
        }

        fun storageOf(analytics: Analytics): EventStorage = analytics.storage!!
    }
}

/** Non-first runs: readies the storage, sends the queued events with the device id and uploads. */
internal class AnalyticsStartTask(private val analytics: Analytics) : () -> Unit {
    override fun invoke() {
        Analytics.openDatabase(analytics)
        if (analytics.storage == null) return
        analytics.storageInitialized.set(true)
        analytics.dbReady.set(true)
        PendingQueueFlusher(analytics).invoke(analytics.deviceId())
        analytics.flush()
    }
}

/** What the SDK start does with analytics: leave paused, upload and keep the loop running. */
class AnalyticsDelegate(val analytics: Analytics) {
    fun start() {
        analytics.paused = false
        if (analytics.dbReady.get()) {
            analytics.flush()
            analytics.start()
        }
    }
}

/** Parts of the SDK the start wires together. */
object SdkComponents {
    @Volatile
    var analyticsDelegate: AnalyticsDelegate? = null

    /** SdkInit.start's initializer: starts the analytics delegate set by init. */
    object Initializer {
        fun start() {
            analyticsDelegate?.start()
        }
    }

    val initializer: Initializer get() = Initializer
}

/** Work queued once start() has run: uploads the crash files left by earlier runs. */
internal object InitFinishTask {
    val task: () -> Any? = {
        CrashReporterHolder.crashHandler?.logger?.let { CrashUploadAction(it, null).invoke() }
        null
    }
}
