/*
 * Going to background tracks an event and schedules a task that, three minutes later, removes the
 * analytics event loop and its handler messages, zeroes loopId and timerId and tracks a stop.
 * Returning to foreground cancels any pending task and restarts the loop only if it was already
 * stopped and analytics is not paused.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.IAppLifecycle

class AppLifecycleObserver(val analytics: Analytics): IAppLifecycle.Wrapper() {
    override fun onAppBackground(id: Int, lastActivityId: Long) {
        analytics.track("appBackground", true)
        analytics.timerId = EventLoopHub.TaskScheduler.schedule({
            val loopId = analytics.loopId
            try {
                EventLoopHub.loops.remove(loopId)
                EventLoopHub.handler.removeMessages(loopId)
            } catch (t: Throwable) { Logger2.i(t) }
            Logger2.i(msg = "stop event loop, id=${analytics.loopId}")
            analytics.loopId = 0
            analytics.timerId = 0
            analytics.track("stopLoop", true)
        }, 3 * 60 * 1000L)
    }

    override fun onAppForeground(id: Int) {
        val timerId = analytics.timerId
        if (timerId != 0) {
            EventLoopHub.TaskScheduler.cancel(timerId)
        }
        if (analytics.loopId == 0) {
            if (!analytics.paused) {
                analytics.start()
            }
        }
    }
}
