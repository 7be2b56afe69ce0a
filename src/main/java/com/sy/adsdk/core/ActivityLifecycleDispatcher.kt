/*
 * Keeps counts of created, started and resumed activities in AppContextProvider. When the started
 * count goes from 0 to 1, every lifecycle listener gets onAppForeground. When it drops back to
 * zero, they get onAppBackground with the time spent in the foreground. Both transitions also set
 * PrivacyProxyCall.isAppInForeground. Each listener call is wrapped in its own try, so one
 * listener that throws does not stop the others.
 */
package com.sy.adsdk.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import cn.daltador.privacy_proxy.PrivacyProxyCall

/**
 * Counts the app's activities and turns the first start / last stop into foreground / background
 * events for AppContextProvider's lifecycle listeners; keeps the privacy guard's foreground flag.
 */
internal class ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {
    /**
     * Elapsed-realtime mark taken when the app entered the foreground, so the duration does not
     * change if the wall clock is changed.
     */
    private var foregroundSince = 0L

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        AppContextProvider.createdCount++
    }

    override fun onActivityStarted(activity: Activity) {
        AppContextProvider.startedCount++
        if (AppContextProvider.startedCount == 1) {
            PrivacyProxyCall.isAppInForeground = true
            foregroundSince = SystemClock.elapsedRealtime()
            for (l in AppContextProvider.lifecycles) {
                try { l.onAppForeground(activity.hashCode()) } catch (t: Throwable) { Logger2.log(t) }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        AppContextProvider.resumedCount++
        AppContextProvider.resumeTime = System.currentTimeMillis()
    }

    override fun onActivityPaused(activity: Activity) {
        // The counters stop at zero, so a pause, stop or destroy with no matching earlier call
        // cannot make them negative.
        if (AppContextProvider.resumedCount > 0) AppContextProvider.resumedCount--
    }

    override fun onActivityStopped(activity: Activity) {
        if (AppContextProvider.startedCount > 0) AppContextProvider.startedCount--
        if (AppContextProvider.startedCount == 0) {
            PrivacyProxyCall.isAppInForeground = false
            // Example: entering the foreground at 10000 ms elapsed and leaving at 25000 ms gives a
            // duration of 15000 ms.
            val duration = SystemClock.elapsedRealtime() - foregroundSince
            for (l in AppContextProvider.lifecycles) {
                try { l.onAppBackground(activity.hashCode(), duration) } catch (t: Throwable) { Logger2.log(t) }
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (AppContextProvider.createdCount > 0) AppContextProvider.createdCount--
    }
}
