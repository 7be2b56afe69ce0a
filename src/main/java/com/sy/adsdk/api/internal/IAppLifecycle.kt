package com.sy.adsdk.api.internal

/** App foreground/background events, sent by the SDK's activity lifecycle dispatcher. */
interface IAppLifecycle {
    /** [id] identifies the activity that brought the app to the foreground. */
    fun onAppForeground(id: Int)

    /** [id] identifies the last activity stopped; [duration] is the time in the foreground (ms). */
    fun onAppBackground(id: Int, duration: Long)

    /** Empty implementation to override only what is needed. */
    open class Wrapper : IAppLifecycle {
        override fun onAppForeground(id: Int) {}
        override fun onAppBackground(id: Int, duration: Long) {}
    }
}
