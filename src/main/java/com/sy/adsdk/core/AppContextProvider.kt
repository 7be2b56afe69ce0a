/*
 * Process-wide holder of the Application and of facts about the running process. setContext is the
 * entry point: the first call stores the Application. In the main process it also sets the
 * main-process flag, the start time and processName, and registers activity and component callback
 * dispatchers. Listener lists use copy-on-write, so they can be read and extended from different
 * threads.
 */
package com.sy.adsdk.core

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.sy.adsdk.api.internal.IAppLifecycle
import java.util.concurrent.CopyOnWriteArrayList

internal object AppContextProvider {
    /**
     * Volatile so that a value stored by setContext on one thread is seen by other threads reading
     * getContext.
     */
    @Volatile
    var application: Application? = null

    internal var processName = ""
        private set

    internal var isMainProcess = false
        private set

    /**
     * Stays 0 in non-main processes; it is set from SystemClock.elapsedRealtime, which counts from
     * boot and includes sleep.
     */
    internal var startElapsedTime: Long = 0L
        private set

    internal var resumeTime: Long = 0

    internal var enabled: Boolean = true

    init {
        Handler(Looper.getMainLooper(), NoOpHandlerCallback())
    }

    var startedCount = 0

    var resumedCount = 0

    var createdCount = 0

    private var activityLifecycle: Application.ActivityLifecycleCallbacks? = null

    private var componentCallbacks: ComponentCallbacks? = null

    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so adding a listener while another thread
     * walks the list does not throw ConcurrentModificationException.
     */
    internal val lifecycles: MutableList<IAppLifecycle> = CopyOnWriteArrayList<IAppLifecycle>()

    internal val configChangeListeners: MutableList<ConfigChangeListener> = CopyOnWriteArrayList<ConfigChangeListener>()

    @Synchronized
    internal fun setContext(app: Application, isMainProcess: Boolean) {
        if (SdkLogger.debugEnabled) {
            SdkLogger.debug("setContext mApp=${application}, main=${isMainProcess}, process=${PackageInfoHelper.getProcessName(app)}")
        }
        // Only the first call counts; later calls are logged in debug mode and ignored, even when
        // they pass a different Application.
        if (application != null) return
        application = app
        if (isMainProcess) {

            // Qualified to tell the property apart from the parameter of the same name; inside
            // this branch the value is always true.
            AppContextProvider.isMainProcess = isMainProcess
            startElapsedTime = SystemClock.elapsedRealtime()
            processName = UuidGenerator.generateId()

            // activity 生命周期监听
            activityLifecycle = ActivityLifecycleDispatcher()
            application?.registerActivityLifecycleCallbacks(activityLifecycle)

            // 注册组件生命周期
            componentCallbacks = ComponentCallbacksDispatcher()
            application?.registerComponentCallbacks(componentCallbacks)
        }
    }

    /**
     * Exposes the object as a static field for Java callers; getInstance returns the same object.
     */
    @JvmField
    val instance: AppContextProvider = this
    fun getInstance(): AppContextProvider = this
    /**
     * Null until setContext has run.
     */
    internal val context: Context? get() = getContext()
    internal val configListeners: MutableList<ConfigChangeListener> get() = configChangeListeners

    /** 进程名称 */
    fun getProcessName() = processName

    /** 是否是主进程 */
    fun isMainProcess() = isMainProcess

    /** 上下文环境 */
    fun getContext(): Context? = application?.applicationContext

    ///////////////////////////////////////////////////////////////////////////
    // 生命周期
    ///////////////////////////////////////////////////////////////////////////

    interface ConfigChangeListener {
        fun onConfigurationChanged(newConfig: Configuration)
        fun onLowMemory()
    }

    /**
     * No duplicate check: adding the same listener twice keeps both entries.
     */
    fun addLifecycleListener(lifecycle: IAppLifecycle) {
        lifecycles.add(lifecycle)
    }

    private class NoOpHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message) = false

    }
}
