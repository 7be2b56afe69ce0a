package com.sy.adsdk.core

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/** Main-thread poster. */
object TaskScheduler {
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun post(task: () -> Unit) {
        main.post { runLogged(task) }
    }

    fun postDelayed(task: () -> Unit, delayMs: Long) {
        main.postDelayed({ runLogged(task) }, delayMs)
    }

    internal fun runLogged(task: () -> Unit) {
        try {
            task()
        } catch (t: Throwable) {
            Logger2.logException(t)
        }
    }
}

/** Background pool (threads from SdkThreadFactory); tasks get ids that cancel them. */
object BackgroundExecutor {
    private val ids = AtomicInteger(1)
    private val futures = ConcurrentHashMap<Int, Future<*>>()
    private val pool by lazy { ScheduledThreadPoolExecutor(4, SdkThreadFactory()) }

    object TaskScheduler {
        fun submit(task: () -> Unit): Int = schedule(task, 0L)

        @JvmOverloads
        fun schedule(task: () -> Unit, delayMs: Long = 0L): Int {
            val id = ids.getAndIncrement()
            futures[id] = pool.schedule({
                futures.remove(id)
                com.sy.adsdk.core.TaskScheduler.runLogged(task)
            }, delayMs, TimeUnit.MILLISECONDS)
            return id
        }

        fun cancel(id: Int) {
            futures.remove(id)?.cancel(false)
        }
    }
}

/**
 * One background looper for timed event work. A message's what is its task id, so
 * handler.removeMessages(id) cancels it; loops holds the repeating loops by id.
 */
object EventLoopHub {
    private val ids = AtomicInteger(1)
    val loops: MutableMap<Int, () -> Unit> = ConcurrentHashMap()
    val handler: Handler by lazy {
        Handler(HandlerThread("syad_event_loop").apply { start() }.looper)
    }

    object TaskScheduler {
        fun schedule(task: () -> Unit, delayMs: Long): Int = scheduleAs(ids.getAndIncrement(), task, delayMs)

        /** Schedules [task] under an existing id (a loop re-arming itself). */
        fun scheduleAs(id: Int, task: () -> Unit, delayMs: Long): Int {
            val msg = Message.obtain(handler) { com.sy.adsdk.core.TaskScheduler.runLogged(task) }
            msg.what = id
            handler.sendMessageDelayed(msg, delayMs)
            return id
        }

        fun post(task: () -> Unit) {
            schedule(task, 0L)
        }

        fun post(task: Runnable) {
            schedule({ task.run() }, 0L)
        }

        fun cancel(id: Int) {
            handler.removeMessages(id)
        }

        fun newId(): Int = ids.getAndIncrement()
    }
}

/** Task entry points of the SDK start: background work and later main-thread showing. */
object AdTaskManager {
    val instance: AdTaskManager get() = this
    @JvmStatic
    fun get(): AdTaskManager = this

    /** Queues start-time work on the background pool. */
    fun addForSchedule(task: () -> Any?) {
        BackgroundExecutor.TaskScheduler.submit { task() }
    }

    fun execute(task: () -> Any?) {
        BackgroundExecutor.TaskScheduler.submit { task() }
    }

    /** Shows a ready ad view on the main thread. */
    fun schedule(view: BaseAdView) {
        TaskScheduler.post { view.onShow() }
    }
}
