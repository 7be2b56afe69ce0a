/*
 * Sets up and starts an ad SDK as a process-wide singleton, in two steps. init stores the config
 * and installs crash reporting, a connectivity receiver and analytics with its event database. It
 * then loads a built-in plugin and initializes the adapter at index 0, timing the whole pass.
 * start must come after init: the starting flag lets only one start run, and initAdn then loads
 * the ad cache. The cache callbacks set sReady, clear starting, and either report failure or call
 * notifyInitResult, which delivers the stored callback once and logs the timings.
 */
package com.sy.adsdk.core

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.text.TextUtils
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdkInitCallback
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.mediation.AdnAdapter
import java.util.concurrent.atomic.AtomicBoolean

object SdkInit {

    /**
     * Set true once the arguments pass the check, and again in init's finally block, so every init
     * call sets it, even a repeat call, one with null arguments or one that throws. After that,
     * start no longer fails with the no-init error.
     */
    @JvmField
    var sInitStarted = false
    /**
     * Holds the callback of the start that is running until notifyInitResult calls onSuccess and
     * clears it, so each stored callback gets success at most once.
     */
    @JvmField
    var initCallback: SYAdSdkInitCallback? = null
    /**
     * Becomes true when the cache load in initAdn succeeds or its failCall reports code 0; after
     * that, start answers with onSuccess at once.
     */
    @JvmField
    var sReady = AtomicBoolean(false)

    /** The names SlotAdManager reads: init has started, and start has made the SDK ready. */
    val initStarted get() = sInitStarted
    /**
     * Returns the AtomicBoolean itself, so readers see later changes, not a snapshot.
     */
    val sdkReady get() = sReady

    /**
     * Stays null until the plugin manager's load callback hands back its result.
     */
    @JvmField
    var sInitResult: Boolean? = null
    /**
     * start's compareAndSet from false to true lets only one start run at a time; the initAdn
     * callbacks, the missing-config branch and start's catch block clear it, so a failed start can
     * be retried.
     */
    @JvmField
    var starting = AtomicBoolean(false)
    /**
     * Set when a start begins; notifyInitResult subtracts it to get the start cost and then resets
     * it to 0.
     */
    @JvmField
    var startTime = 0L
    /**
     * Wall-clock milliseconds from the beginning of init to just after adapter init. For example,
     * begin=1000, adnInitBegin=1400 and end=1500 give initCost 500 and adxInitCost 100.
     */
    @JvmField
    var initCost = 0L
    @JvmField
    var adxInitCost = 0L

    @JvmStatic
    fun init(context: Application?, syAdConfig: SYAdInitConfig?) {
        try {
            // This return still passes through finally, so initFirstInit is scheduled again on
            // each repeat call.
            if (sInitStarted) {
                Logger2.instance.debug("multi init")
                return
            }

            // After this return, finally sets sInitStarted and schedules initFirstInit with a null
            // context.
            if (context == null || syAdConfig == null) {
                Logger2.instance.debug("init fail，context or config is empty")
                return
            }

            sInitStarted = true
            Logger2.instance.init(syAdConfig.debug, context)

            val begin = System.currentTimeMillis()
            // the process name is only resolved when logging is enabled
            var processName = ""
            if (Logger2.isEnabled) {
                processName = ProcessHelper.instance.getProcessName(context)
                // A cached firstInit value wins. Otherwise a stored deviceId means this is not the
                // first init; if there is none, the stored first_init flag is used, defaulting to
                // true. The result is cached for initFirstInit.
                val first = FirstInitState.firstInit ?: run {
                    val deviceId = ConfigReader.instance.read(context, "deviceId", "")
                    if (!TextUtils.isEmpty(deviceId ?: "")) {
                        FirstInitState.firstInit = false
                        false
                    } else {
                        val stored = ConfigReader.instance.read(context, "first_init", true)
                        FirstInitState.firstInit = stored
                        stored ?: true
                    }
                }
                Logger2.instance.debug(
                    "",
                    "\r\nSYAdSdk init begin process=$processName, first=$first"
                )
            }

            // The process counts as main only when its name equals the package name; if the name
            // can't be resolved, it counts as not main.
            val mainProcess = try {
                TextUtils.equals(context.packageName, ProcessHelper.instance.getProcessName(context))
            } catch (t: Throwable) {
                Logger2.instance.error(t)
                false
            }

            // A secondary process goes on only if it is the download process or the config allows
            // multiple processes.
            if (!mainProcess && !isDownloadProcess(context) && !syAdConfig.supportMultiProcess) {
                if (Logger2.isEnabled) {
                    Logger2.instance.debug("", "不支持多进程 process=$processName")
                }
                return
            }

            if (Logger2.isEnabled) {
                Logger2.instance.info("SYAdSdk init version=2.4.4.0, buildts=1778314027414")
                Logger2.instance.info("SYAdSdk init rom info=${RomUtils.getRomInfo()}, abi=${Build.SUPPORTED_ABIS[0]}")
                Logger2.instance.info("SYAdSdk init targetSdkVer=${
                    try {
                        context.applicationInfo.targetSdkVersion
                    } catch (ignore: Throwable) {
                        Build.VERSION.SDK_INT
                    }
                }, runVer=${Build.VERSION.SDK_INT}")
            }

            // 初始化奔溃日志功能
            Logger2.crashReporter = { e ->
                if (null != e) {
                    if (Logger2.isEnabled) {
                        Logger2.instance.info("crash handler reportException, error=true ")
                    }
                    // The handler is read when a crash is reported, not when init runs; it stays
                    // null if init skipped creating the CrashHandler, and then nothing is written.
                    val handler = CrashReporterHolder.crashHandler
                    if (handler != null) {
                        try {
                            handler.writeCrashFile(handler.buildCrashInfo(e, true))
                        } catch (t: Throwable) {
                            Logger2.instance.error(t)
                        }
                    }
                }
                null
            }

            // The lambda reads AppHost.isMainProcess each time it is called, not once here.
            AdRuntime.getInstance().mainProcessProvider = {
                AppHost.isMainProcess
            }

            // start reads this config later; if it is null there, start fails with
            // ERROR_INIT_PARAMS_EMPTY.
            InitConfigHolder.config = syAdConfig
            // 定位: on the main thread (it registers a listener); LocationStarter checks the config's
            // controller, the location switch, the permission and the main process itself.
            TaskScheduler.post(LocationStarter { LocationHolder.location = it })
            AdCacheManager.controller = syAdConfig.controller
            // A missing or non-Boolean "ebl_colt_csh" value falls back to true, and so does an
            // exception.
            val cachingEnabled = try {
                syAdConfig.ext.getExtValue("ebl_colt_csh") as? Boolean ?: true
            } catch (t: Throwable) {
                Logger2.instance.error(t)
                true
            }
            if (Logger2.isEnabled) {
                Logger2.instance.info("csh init ebl=$cachingEnabled, dft=true")
            }
            // The CrashHandler is skipped only when the switch is false and
            // FirstInitState.instance.check returns false.
            if (!cachingEnabled && !FirstInitState.instance.check(context, true)) {
                Logger2.instance.info("disable lis csh")
            } else {
                // 初始化奔溃日志功能
                val crashHandler = CrashHandler(context)
                crashHandler.version = Analytics.VERSION
                CrashReporterHolder.crashHandler = crashHandler
            }

            // 注册网络变化监听器
            val networkChangeReceiver = NetworkChangeReceiver.getInstance()
            try {
                // The receiver keeps the application context, not the context the caller passed
                // in.
                networkChangeReceiver.context = context.applicationContext
                val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                val receiver = networkChangeReceiver.ChangeReceiver()
                ReceiverCompat.instance.registerReceiver(networkChangeReceiver.context, receiver, filter)
            } catch (t: Throwable) {
                Logger2.instance.error(t)
            }

            // 事件统计前置
            SdkComponents.analyticsDelegate = AnalyticsDelegate(Analytics.getInstance())
            // Runs later as a scheduled task; the opened flag keeps the database from being opened
            // twice, and SdkStartAction runs only after both handles are set.
            AdTaskManager.instance.addForSchedule {
                val analytics = Analytics.getInstance()
                AppHost.instance.addLifecycleListener(AppLifecycleObserver(analytics))
                val database = EventDatabase()
                analytics.database = database
                val onOpened = SdkStartAction(analytics, context)
                if (!database.opened) {
                    database.opened = true
                    val helper: SQLiteOpenHelper = database.OpenHelper(context)
                    database.writableDatabase = helper.writableDatabase
                    database.readableDatabase = helper.readableDatabase
                    onOpened.invoke()
                }
                null
            }

            try {
                val params = EventParams().let { params ->
                    params.processName = AppHost.processName
                    params
                }
                // A failure to log the sdk_init event is only logged; init carries on.
                Analytics.getInstance().log("sdk_init", params)
            } catch (t: Throwable) {
                Logger2.instance.error(t)
            }

            val config = PluginConfig()
            config.name = "syadv2" // 插件标示
            config.entryClassName = "com.sy.adsdk.plugin.entry.AdSdkPluginClient"
            config.minSupportVersion = 25121900
            config.defaultPluginVersion = 26050700
            config.config = syAdConfig
            config.builtin = true

            // 初始化插件化框架
            PluginManager.instance.load(
                context,
                config,
                { result, pm ->
                    if (pm != null) {
                        // The crash reporter records the plugin version the manager actually
                        // loaded.
                        CrashReporterHolder.pluginVersion = "${pm.loadedVersion}"
                    }
                    // Set whenever the plugin load callback runs; nothing in this object waits for
                    // it.
                    sInitResult = result
                    null
                })

            // 初始化广告源开始
            val adnInitBegin = System.currentTimeMillis()
            // Only the adapter at index 0 is initialized here; if the registry returns null,
            // adxInitCost measures almost nothing.
            val adapter: AdnAdapter? = AdapterRegistry.instance.getAdapter(0)
            adapter?.init(
                AppHost.application,
                syAdConfig,
                AdxInitCallback()
            )
            val end = System.currentTimeMillis()

            initCost = end - begin
            adxInitCost = end - adnInitBegin
            if (Logger2.isEnabled) {
                Logger2.instance.debug(
                    "",
                    "SYAdSdk init end process=$processName, cost=$initCost, adx init cost=${adxInitCost}"
                )
            }
        } catch (t: Throwable) {
            Logger2.instance.error(t)
        } finally {
            // Runs after every return in the try block, including the early ones.
            sInitStarted = true
            AdTaskManager.instance.execute {
                initFirstInit(context)
                null
            }
        }
    }

    /**
     * 启动SDK
     */
    @JvmStatic
    fun start(callback: SYAdSdkInitCallback?) {
        // Checks only the flag; an init that returned early still counts as started.
        if (!sInitStarted) {
            Logger2.instance.debug("sdk启动失败，请先调用SYAdSdk.init()初始化")
            callback?.onFail(
                AdError.ERROR_START_FAIL_NOINIT.first.toInt(),
                AdError.ERROR_START_FAIL_NOINIT.second
            )
            return
        }

        try {
            if (Logger2.isEnabled) {
                Logger2.instance.debug("SYAdSdk start sReady=${sReady.get()}")
            }
            if (sReady.get()) {
                callback?.onSuccess()
                return
            }

            // In the download process, start returns without calling the callback at all.
            if (isDownloadProcess(AppHost.instance.getContext())) {
                return
            }

            if (starting.compareAndSet(false, true)) {
                startTime = System.currentTimeMillis()

                // The ready flag and the initializer are set before the config check, so they stay
                // set even when config is missing.
                InitConfigHolder.ready = true
                SdkComponents.initializer.start()
                initCallback = callback

                AdTaskManager.instance.addForSchedule {
                    AdCacheManager.instance.prepare(AppHost.instance.getContext())
                    null
                }

                InitConfigHolder.config?.let { config ->
                    initAdn(config, callback)
                } ?: apply { // start fail
                    // Clearing starting here lets a later start retry.
                    starting.compareAndSet(true, false)
                    callback?.onFail(
                        AdError.ERROR_INIT_PARAMS_EMPTY.first.toInt(),
                        AdError.ERROR_INIT_PARAMS_EMPTY.second
                    )
                }

                // Set whether or not initAdn ran.
                PluginManager.initialized = true

                try {
                    AdTaskManager.instance.addForSchedule(InitFinishTask.task)
                } catch (t: Throwable) {
                    Logger2.instance.error(t)
                }
            } else {
                // A start that overlaps a running one gets ERROR_INIT_PROCESSING; its callback is
                // not stored, so it never receives onSuccess.
                callback?.onFail(
                    AdError.ERROR_INIT_PROCESSING.first.toInt(),
                    AdError.ERROR_INIT_PROCESSING.second
                )
            }
        } catch (t1: Throwable) {
            Logger2.instance.error(t1)
            // Resets the flag so that an exception during start doesn't block later starts.
            starting.compareAndSet(true, false)
            callback?.onFail(
                AdError.ERROR_START_FAIL_UNKNOWN.first.toInt(),
                AdError.ERROR_START_FAIL_UNKNOWN.second
            )
        }
    }

    /**
     * Writes first_init_ts only while it is missing or not positive: the current time on a first
     * init, a fixed constant otherwise. It then marks first_init false.
     */
    private fun initFirstInit(context: Context?) {
        val times = ConfigReader.instance.read(context, "first_init_ts", 0L)
        if (null == times || times <= 0) {
            if (null == FirstInitState.firstInit) {// 只有缓存为空才会再次检测是否首次安装
                val readDeviceId = ConfigReader.instance.read(context, "deviceId", "")
                if (!TextUtils.isEmpty(readDeviceId ?: "")) {
                    FirstInitState.firstInit = false
                } else {
                    FirstInitState.firstInit =
                        ConfigReader.instance.read(context, "first_init", true)
                }
            }
            ConfigReader.instance.write(
                context, "first_init_ts", if (
                    FirstInitState.firstInit == true
                )
                    System.currentTimeMillis()
                else 1749657601000L
            )
        }
        // A null or true value both lead to writing false, so the next launch reads first_init as
        // false.
        if (FirstInitState.firstInit != false) {
            ConfigReader.instance.write(context, "first_init", false)
        }
    }

    @JvmStatic
    fun isDownloadProcess(context: Context?): Boolean {
        try {
            val name = ProcessHelper.instance.getProcessName(context)
            // The download process is recognised by ":dldprocess" in its name; an empty name or an
            // exception gives false.
            return !TextUtils.isEmpty(name) && name.contains(":dldprocess")
        } catch (t: Throwable) {
            Logger2.instance.error(t)
        }
        return false
    }

    @JvmStatic
    fun notifyInitResult(result: Boolean) {
        // For example, startTime 5000 and a current time of 5300 give a startcost of 300.
        val startCost = System.currentTimeMillis() - startTime
        if (Logger2.isEnabled) {
            Logger2.instance.info("SYAdSdk init notifyInitResult cost=$startCost")
        }
        // A second call finds the callback cleared and only logs the event.
        initCallback?.onSuccess()
        initCallback = null
        startTime = 0L

        val params = EventParams()
        params.put("initcost", initCost)
        params.put("initadxcost", adxInitCost)
        params.put("startcost", startCost)
        // true comes from succCall; false comes from failCall with code 0.
        params.put("initopt", result)
        Analytics.getInstance().log("sdk_start", params)
    }

    @JvmStatic
    fun initAdn(
        config: SYAdInitConfig,
        callback: SYAdSdkInitCallback?
    ) {
        if (Logger2.isEnabled) {
            Logger2.instance.info("SYAdSdk init initADN config=$config")
        }
        // 预缓存开始
        AdnCacheLoader.instance.loadCache(true, failCall = { code, message ->
            if (code == 0) {
                // failCall's code 0 is treated as success; the sReady check stops a second
                // notification if succCall already made the SDK ready.
                if (!sReady.get()) {
                    sReady.compareAndSet(false, true)
                    starting.compareAndSet(true, false)
                    notifyInitResult(false)
                }
            } else {
                // Failures that arrive after the SDK is ready are ignored, so the callback never
                // gets onFail after success.
                if (!sReady.get()) {
                    starting.compareAndSet(true, false)
                    callback?.onFail(code, message)
                }
            }
            null
        }, succCall = {
            // 加载成功
            if (Logger2.isEnabled) {
                // Runs every time succCall is called; compareAndSet leaves flags that are already
                // set unchanged, but notifyInitResult still logs an event each time.
                Logger2.instance.info("first cache load, init success")
            }
            sReady.compareAndSet(false, true)
            starting.compareAndSet(true, false)
            notifyInitResult(true)
            null
        })
        // 预缓存结束
    }
}
