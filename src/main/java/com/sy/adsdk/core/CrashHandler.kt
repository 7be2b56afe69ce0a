/*
 * Records uncaught crashes to encrypted JSON files and then passes each crash on to the previously
 * installed default handler. The constructor saves the existing default handler, installs this
 * one, logs background events, and after a 60 s delay puts itself back on top if another handler
 * has taken its place. On a crash it writes a file when the capture-all switch is on or an SDK
 * class appears in the stack, reports a "crash" event, and then delegates. A thread-local flag
 * breaks the loop when a later handler forwards back here.
 */
package com.sy.adsdk.core

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.sy.adsdk.api.internal.IAppLifecycle
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale

/**
 * Constructing an instance replaces the process-wide default handler at once, so it takes effect
 * as soon as it is built.
 */
internal class CrashHandler(private var context: Context) :
    Thread.UncaughtExceptionHandler {

    /**
     * Copied into the "ver" field of every crash record.
     */
    var version: String = ""
    var logger: EventLogger? = null

    /**
     * The handler crashes are passed on to; reinstallHandler can replace it with whichever handler
     * displaced this one.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    // The handler found at install, and whether this thread's crash is already being handled: a
    // handler chained after this one that forwards back here hands the crash on to the first one.
    private var firstHandler: Thread.UncaughtExceptionHandler? = null
    private val handling = ThreadLocal<Boolean>()

    init {
        logger = EventLogger().apply {
            setSaveDirProvider { getCrashDir(this@CrashHandler.context) }
            logEvent("init")
        }

        // The previous handler must be read before installing this one, or defaultHandler would
        // point to this object and forwarding would call itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        firstHandler = defaultHandler
        Thread.setDefaultUncaughtExceptionHandler(this)
        AppHost.instance.addLifecycleListener(object : IAppLifecycle.Wrapper() {
            override fun onAppForeground(mediationId: Int) {
            }

            override fun onAppBackground(mediationId: Int, forcefulCheckFlag: Long) {
                logger?.logEvent("onAppBackground")
            }
        })
        // Runs after the constructor has installed the handler, so a library that installs its own
        // handler later gets wrapped after 60 s.
        reinstallHandler()
    }

    /**
     * Called before every write, so the directory is created again if it has been deleted.
     */
    private fun getCrashDir(context: Context): File {
        val dir = File(context.filesDir, "syad/crash")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // This is a re-entry on the same thread during delegation: the crash skips recording and
        // goes straight to the handler found at install, so this handler and defaultHandler cannot
        // bounce it back and forth.
        if (handling.get() == true) {
            firstHandler?.uncaughtException(t, e)
            return
        }
        // 开关开启时记录所有崩溃，否则只记录堆栈中含 SDK 类的崩溃
        val needHandle = FirstInitState.shouldCaptureAll(context) || e.stackTrace.any {
            it.className.startsWith("com.sy.adsdk")
        }
        if (needHandle) {
            try {
                // Passing false gives eventid "sdk_crash". A failure while building or writing is
                // only logged, so the crash is still forwarded.
                val crashInfo = buildCrashInfo(e, false)
                writeCrashFile(crashInfo)
            } catch (e: Throwable) {
                Logger2.logError(e)
            }
        }
        // Reported for every crash that reaches this point, including ones that were not written
        // to a file.
        Analytics.getInstance().report("crash")
        // The flag is set only around the delegate call, and finally clears it so a later crash on
        // this thread is recorded normally.
        handling.set(true)
        try {
            defaultHandler?.uncaughtException(t, e)
        } finally {
            handling.remove()
        }
    }

    /**
     * After 60000 ms, if another handler has become the default, that handler becomes
     * defaultHandler and this one goes back on top. firstHandler keeps the original, which is why
     * the re-entry guard sends crashes there.
     */
    fun reinstallHandler() {
        TaskScheduler.postDelayed({
            if (Thread.getDefaultUncaughtExceptionHandler() != this@CrashHandler) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(this@CrashHandler)
            }
        }, 60_000)
    }


    /**
     * Gathers device, app, exception and memory blocks plus ids into a flat map. isHandle picks
     * eventid "sdk_error" when true and "sdk_crash" when false.
     */
    fun buildCrashInfo(throwable: Throwable, isHandle: Boolean): Map<String, Any?> {
        val eventId = if (isHandle) "sdk_error" else "sdk_crash"
        val sessionId = AppHost.processName
        val timestamp = System.currentTimeMillis()

        // Fills DeviceInfo.manufacturer once, so later records reuse it.
        if (TextUtils.isEmpty(DeviceInfo.manufacturer)) {
            DeviceInfo.manufacturer = Build.MANUFACTURER
        }
        val deviceMap = mapOf(
            "manuf" to DeviceInfo.manufacturer,
            "model" to DeviceInfo.getModel(),
            "brand" to DeviceInfo.getBrand(),
            "os_version" to DeviceInfo.getOsVersion(),
            "screen" to "${DeviceInfo.getScreenWidth(context)}x${
                DeviceInfo.getScreenHeight(
                    context
                )
            }",
            "conn_type" to NetworkChangeReceiver.getInstance().run {
                // Refreshes before reading so the connection type is current; an empty or null
                // value becomes "".
                refresh()
                if (TextUtils.isEmpty(connectionType)) "" else connectionType
            },
            "locale" to Locale.getDefault().toString()
        )

        val appInfo = mapOf(
            "app_name" to PackageInfoHelper.getAppName(context),
            "app_version" to PackageInfoHelper.getVersionName(context),
            "bundle_id" to PackageInfoHelper.getPackageName(context)
        )

        val stringWriter = StringWriter()
        // The printed trace includes the chained "Caused by" sections, while "cause" holds only
        // the cause's toString.
        throwable.printStackTrace(PrintWriter(stringWriter))
        val exceptionBlock = mapOf(
            "message" to (throwable.message ?: ""),
            "stacktrace" to stringWriter.toString(),
            "cause" to (throwable.cause?.toString() ?: "")
        )

        val memoryInfo = mutableMapOf<String, Any>()
        val ctx = AppHost.instance.getContext()
        if (ctx != null) {
            try {
                val activityManager =
                    ctx.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
                val pids = intArrayOf(android.os.Process.myPid())
                val pssInfo = activityManager.getProcessMemoryInfo(pids)
                if (pssInfo.isNotEmpty()) {
                    val memInfo = pssInfo[0]
                    // totalPss is in kilobytes and the division truncates, so 153900 KB becomes
                    // "150MB".
                    memoryInfo["app_memory"] = "${memInfo.totalPss / 1024}MB"
                }
                val systemMemory = android.app.ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(systemMemory)
                // totalMem and availMem are in bytes, so dividing by 1048576 turns 4294967296 into
                // "4096MB".
                memoryInfo["sys_total_memory"] = "${systemMemory.totalMem / 1048576}MB"
                memoryInfo["sys_avail_memory"] = "${systemMemory.availMem / 1048576}MB"
            } catch (_: Throwable) {
            }
        }

        // Falls back to the stored "deviceId" config value and caches the result, even when it is
        // empty, in DeviceIdHolder.
        var finalDeviceId = DeviceIdHolder.deviceId
        if (TextUtils.isEmpty(finalDeviceId)) {
            finalDeviceId = (ConfigReader.instance.getValue(AppHost.instance.getContext(), "deviceId", "") as String?) ?: ""
            DeviceIdHolder.deviceId = finalDeviceId
        }

        // "foreground" is 1 when AppHost.isMainProcess is true, and "requestid" is freshly
        // generated for each record.
        return mapOf(
            "sessionid" to sessionId,
            "ts" to timestamp,
            "device" to deviceMap,
            "app" to appInfo,
            "exception" to exceptionBlock,
            "memory_info" to memoryInfo,
            "deviceid" to finalDeviceId,
            "eventid" to eventId,
            "foreground" to if (AppHost.isMainProcess) 1 else 0,
            "appid" to (InitConfigHolder.config?.appId ?: ""),
            "oaid" to AdCacheManager.instance.getOaid(AppHost.instance.getContext(), null),
            "dura" to AppHost.resumeTime,
            "ver" to version,
            "plgver" to CrashReporterHolder.pluginVersion,
            "requestid" to UuidGenerator.generateId()
        )
    }

    /**
     * Each call writes its own file named by the current milliseconds, so two crashes in the same
     * millisecond share one file and the later write replaces it.
     */
    fun writeCrashFile(data: Map<String, Any?>) {
        val dir = getCrashDir(context)
        val file = File(dir, "crash_${System.currentTimeMillis()}.json")
        if (!file.exists()) {
            file.createNewFile()
        }
        // The whole record is serialized to JSON and encrypted with AdJsonEncoder before it
        // touches disk.
        val encrypted = AdJsonEncoder.encrypt(JSONObject(data).toString(),"CRASH_DATA_KEY_PLACEHOLDER_32CHR")
        // The wrapper holds a format number of 1 and the encrypted payload, and is written
        // pretty-printed with a two-space indent as UTF-8.
        val encodedData = JSONObject().apply {
            put("crash_version", 1)
            put("crash_data", encrypted)
        }

        FileOutputStream(file).use { fos ->
            fos.write(encodedData.toString(2).toByteArray(Charsets.UTF_8))
        }
    }
}
