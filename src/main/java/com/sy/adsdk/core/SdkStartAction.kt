/*
 * On first run, schedules database initialization; otherwise marks the owner started, submits its
 * start task and starts it. In both cases pending is then cleared.
 */
package com.sy.adsdk.core

import android.content.Context

internal class SdkStartAction(
    val owner: Analytics, context: Context,
) : () -> Unit {

    override fun invoke() {
        if (FirstInitState.checker.isFirstRun(AppHost.instance.context)) {
            BackgroundExecutor.TaskScheduler.schedule(DatabaseInitializer(this))
        } else {
            owner.started.compareAndSet(false, true)
            BackgroundExecutor.TaskScheduler.submit(AnalyticsStartTask(owner))
            owner.start()
        }
        owner.pending = false
    }
}
