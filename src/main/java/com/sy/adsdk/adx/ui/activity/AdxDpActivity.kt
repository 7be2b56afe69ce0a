/*
 * Turns an ad click into an app launch: either a deeplink URL opened through an ACTION_VIEW
 * intent, or a package launched through its launch intent. onCreate picks the path from intent
 * extras, and tryRemoteOpen may hand the launch to a remote opener instead of calling
 * startActivity. The lifecycle callbacks then decide the outcome from what happens next. A pause
 * followed by a stop counts as the user leaving for the target app, while a pause-resume without a
 * stop is judged in onResume. reportResult passes the outcome to the caller's BidCallback once,
 * and fires the ad's success or fail tracker URLs and analytics events.
 */
package com.sy.adsdk.adx.ui.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils

import com.sy.adsdk.api.internal.AdPluginProxy
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.Analytics
import com.sy.adsdk.core.AdnCacheLoader
import com.sy.adsdk.core.AppInventory
import com.sy.adsdk.core.BidCallback
import com.sy.adsdk.core.BooleanConsumer
import com.sy.adsdk.core.ConfigReader
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.MacroReplacer
import com.sy.adsdk.core.NoOpBooleanConsumer
import com.sy.adsdk.core.PackageInfoHelper
import com.sy.adsdk.core.ReportRequest

import org.json.JSONObject

class AdxDpActivity : Activity() {

    /**
     * Only compared in onActivityResult; results carrying any other request code just finish the
     * activity.
     */
    private val requestCode = 1000
    /**
     * elapsedRealtime of the last pause, used by onActivityResult to measure how long the activity
     * was away.
     */
    private var pausedAt = 0L
    private var inBackground = false

    /**
     * Looked up from AdRegistry by the launch key. reportResult nulls it after the first call, so
     * the caller hears at most one result.
     */
    private var callback: BidCallback? = null
    private var adBean: AdxAd? = null
    /**
     * Guards the tracker and analytics reporting in reportResult so it runs at most once per
     * activity instance.
     */
    private var alreadyReported = false
    /**
     * Set by onActivityResult so the later onStop call reports failure instead of success.
     */
    private var resultReceived = false

    /**
     * True once a launch was attempted. onResume and onStop only finish or judge the outcome when
     * this is set.
     */
    private var deeplinkOpened = false
    private var paused = false
    private var stopped = false
    private var callerPkgName: String? = ""
    /**
     * These two are set only when tryRemoteOpen returned true; onResume uses them to decide a
     * delayed success.
     */
    private var callSucceeded: Boolean = false
    private var pluginData: JSONObject? = null
    private var fromPlugin = false
    private var successTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 0 is the default for a missing extra, so without a key there is no callback or ad to
        // report to and the activity just closes.
        val key = intent.getIntExtra("get_info_key", 0)
        if (key == 0) {
            finish()
            return
        }
        try {
            callback = AdRegistry.callbacks[key]
        }catch (e: Throwable){
            Logger2.error(e)
        }
        adBean = AdRegistry.adCache.obtain(key, true)
        try {
            // 清理静态缓存
            AdRegistry.callbacks.remove(key)
        }catch (e: Throwable){
            Logger2.error(e)
        }
        val dpUrl = intent.getStringExtra("dp_url")
        val pkgName = intent.getStringExtra("pkg_name")

        try {
            fromPlugin = intent.getBooleanExtra("key_sy_from_plg", false)
            // For plugin launches the ad's originData is parsed into pluginData and cleared on the
            // ad. If parsing throws, pluginData stays null and tryRemoteOpen declines.
            if (fromPlugin) {
                adBean?.let {
                    pluginData = JSONObject(it.originData)
                    it.originData = null
                }
            }
        }catch (e: Throwable){
            Logger2.error(e)
        }
        callerPkgName = intent.getStringExtra("caller_pkg_name")
        if (Logger2.enabled) Logger2.log("frompg=" + fromPlugin + ", dpUrl=" + dpUrl + ", pkgName=" + pkgName + ", mCallerPkgName=" + callerPkgName)

        // Nothing to open: fail with code 1000 before any launch flag is set, so later lifecycle
        // calls neither finish early nor judge a launch.
        if ((dpUrl.isNullOrEmpty() && pkgName.isNullOrEmpty())) {
            reportResult(false, 1000, 0)
            finish()
            return
        }

        inBackground = false

        // 情况一：有 dp_url → 使用 VIEW intent 打开 deeplink
        if (!TextUtils.isEmpty(dpUrl)) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                var pkg: String? = null
                var found: ResolveInfo? = null
                if (Logger2.enabled) Logger2.log("getIntentPkgName=" + if (!TextUtils.isEmpty(callerPkgName)) callerPkgName else this@AdxDpActivity.packageName)
                // dpUrl is non-empty here because of the enclosing check.
                intent.data = Uri.parse(dpUrl!!)
                // CLEAR_TASK together with NEW_TASK starts the target in a fresh task, clearing
                // any task it already had.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val manager = packageManager
                // From API 33 resolveActivity takes a ResolveInfoFlags object; older levels take
                // the int flags overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    found = manager.resolveActivity(
                        intent,
                        PackageManager.ResolveInfoFlags.of(0L)
                    )
                } else {
                    found = manager.resolveActivity(intent, 0)
                }
                val appVersion = PackageInfoHelper.getVersionNameOf(this, adBean?.appInfo?.packageName)
                val foundInfo: String? = found?.toString()
                val packageNull = manager == null

                // The parse event is sent whether or not the URL resolved, so failed resolutions
                // are also recorded.
                adBean?.let { ads ->
                    try {
                        ads.newEvent().also { event ->
                            event.adData = ads.toAdData()
                            event.put("pkgname", ads.appInfo?.packageName ?: "")
                            event.put("found", foundInfo ?: "")
                            event.put("dpappversion", appVersion ?: "")
                            event.put("ctxempty", false)
                            event.put("pkgempty", packageNull)
                            event.put("fromplg", fromPlugin)
                            event.inventory = AppInventory.getInventoryJson()
                            Analytics.instance.track("sdk_ad_deep_parse", event)
                        }
                    }catch (e: Throwable){
                        Logger2.error(e)
                    }
                }

                pkg = found?.activityInfo?.packageName
                if (Logger2.enabled) Logger2.log("openDeeplink info=" + found)
                // A null ResolveInfo means no activity handles the URL; control then falls through
                // to the 1001 failure below.
                if (found != null) {
                    deeplinkOpened = true
                    // When the remote opener takes the launch, no intent is started here, and
                    // success is only confirmed later in onResume after the encDpTime wait.
                    if (tryRemoteOpen(true, pkg)) {
                        successTime = SystemClock.elapsedRealtime()
                        callSucceeded = true
                    }else{
                        startActivity(intent)
                    }
                    // Returns without finishing; the activity stays alive so the following
                    // onPause, onStop or onResume can settle the outcome.
                    return
                }
            }catch (e: Throwable){
                Logger2.error(e)
            }

            // Reached when nothing resolved or when building or starting the intent threw.
            reportResult(false, 1001, 0)
            finish()
        }

        // 情况二：只有 pkg_name → 使用 PackageManager 直接启动包名
        else {
            if (TextUtils.isEmpty(pkgName)) {
                reportResult(false, 1000, 0)
                finish()
                return
            }
            try {
                val manager = packageManager
                // A null launch intent means the package is not installed or has no launcher
                // activity, which is reported as 1002.
                val launchIntent = manager.getLaunchIntentForPackage(pkgName!!)
                if (launchIntent == null) {
                    reportResult(false, 1002, 0)
                    finish()
                    return
                }
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                deeplinkOpened = true
                // false asks the remote opener for a plain package open rather than a URL category
                // match, and no target package is passed.
                if (tryRemoteOpen(false, null)) {
                    successTime = SystemClock.elapsedRealtime()
                    callSucceeded = true
                }else{
                    startActivity(launchIntent)
                }
            }catch (e: Throwable){
                Logger2.error(e)
                reportResult(false, 1002, 0)
                finish()
            }
        }
    }

    override fun onPause() {
        if (Logger2.enabled) {
            Logger2.log("onPause start")
        }
        super.onPause()
        // Timestamp of the pause; onActivityResult measures the time since it.
        pausedAt = SystemClock.elapsedRealtime()
        inBackground = true
        paused = true
        if (Logger2.enabled) {
            Logger2.log("onPause end")
        }
    }

    override fun onResume() {
        if (Logger2.enabled) {
            Logger2.log("onResume start")
        }
        val encDpTime = AdnCacheLoader.instance.encDpTime
        val now = SystemClock.elapsedRealtime()
        if (Logger2.enabled){
            Logger2.log("encdptime=" + encDpTime + ", callsuc=" + callSucceeded + ", sucts=" + successTime + ", cost=" + (now - successTime))
        }

        // Counts as success only if the remote open succeeded and at least encDpTime ms passed
        // since then. Example: encDpTime 3000, successTime 10000, now 13500 gives 3500 >= 3000, so
        // true; a value of 0 or less turns the check off.
        val encCall = encDpTime > 0 && callSucceeded && successTime > 0 && now - successTime >= encDpTime
        if (Logger2.enabled){
            Logger2.log("dcall=" + deeplinkOpened + ", pause=" + paused + ", stopped=" + stopped + ", encDpSuc=" + encCall)
        }
        super.onResume()
        // A pause with no stop means the launched app never fully covered this activity, so the
        // outcome is decided here rather than in onStop.
        if (deeplinkOpened && paused) {
            if (!stopped) {
                if (encCall){
                    Logger2.log("enter encdp")
                    // Clearing successTime stops a later resume from passing the time check again.
                    successTime = 0
                    if (callback != null){
                        reportResult(true, 0, 1)
                    }
                }else{
                    // callback is non-null only while no result has been reported yet, so this
                    // failure 1004 fires only as the first outcome.
                    callback?.let {
                        reportResult(false, 1004, 0)
                    }
                }
            }
            if (!isFinishing) finish()
        }
        if (Logger2.enabled) {
            Logger2.log("onResume end")
        }
    }

    override fun onStop() {
        if (Logger2.enabled) {
            Logger2.log("onStop start")
        }
        super.onStop()
        if (Logger2.enabled) Logger2.log("onStop end")
        try {
            stopped = true
            // Reports success, dtype 0, unless onActivityResult already arrived. After any earlier
            // report the callback is null and alreadyReported is set, so this call then does
            // nothing.
            reportResult(!resultReceived, 1003, 0)
            if (deeplinkOpened && !isFinishing) {
                finish()
            }
        }catch (e: Throwable){
            Logger2.error(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Example: paused at 5000 and result at 5030 gives 30 ms, which is within 50 and is
        // reported as success; 200 ms would be failure 1003.
        val time = SystemClock.elapsedRealtime() - pausedAt
        if (Logger2.enabled) Logger2.log("onActivityResult requestCode=$requestCode, resultCode=$resultCode, isBackground=$inBackground, time=$time")
        if (requestCode == this.requestCode) {
            resultReceived = true
            reportResult(time <= 50, 1003, 0)
        }
        if (!isFinishing) finish()
    }

    override fun finish() {
        // overridePendingTransition(0, 0) right after finishing turns off the exit animation.
        super.finish()
        // 覆盖默认动画
        overridePendingTransition(0, 0)
    }

    fun reportResult(success: Boolean, code: Int, dtype: Int) {
        // The callback is told every time it is still set, but it is nulled right after, so only
        // the first call reaches it.
        callback?.onResult(success, code)

        callback = null

        if (Logger2.enabled) Logger2.log("dp success=$success, code=$code, alreadyReport=$alreadyReported")
        // Once any outcome has been reported by this activity, later outcomes only reach the
        // callback, if at all, and never the trackers.
        if (!alreadyReported) {
            if (success) {
                run reportAd@ {
                    try {
                        adBean?.let {
                            if (Logger2.enabled) {
                                Logger2.log("reportAdDeeplink dtype=" + dtype + ", alreadyReport=" + it.deepSuccessReported)
                            }
                            // The flag lives on the ad object, so a success already reported for
                            // this ad is not reported twice by another launch.
                            if (it.deepSuccessReported) {
                                return@reportAd
                            }
                            val macro = MacroReplacer.Macro()
                            // One timestamp is shared by all tracker URLs of this report.
                            macro.eventTime = System.currentTimeMillis().toString()
                            it.trackers?.deeplinkSuccessUrls?.forEach { item: String? ->
                                // 替换上报链接中的事件时间宏
                                val preurl = try {
                                    val replacements = listOf(
                                        "__AEVENTTIME__" to macro.eventTime
                                    )
                                    item?.let {
                                        if (it.isEmpty()) {
                                            null
                                        } else {
                                            it
                                        }
                                    }?.let {
                                        replacements.fold(it) { acc, pair ->
                                            acc.replace(pair.first, pair.second)
                                        }
                                    }?: ""
                                } catch (e: Throwable) {
                                    item?: ""
                                }
                                val request = ReportRequest(preurl)
                                // Success trackers are sent as type 5 with a no-op result
                                // consumer; fail trackers below use type 21 and BooleanConsumer.
                                request.type = 5
                                request.withSlotId(it.slotId)
                                request.withAdCodeId(it.adCodeId)
                                request.withAdId(it.adId)
                                request.withRequestId(it.requestId)
                                it.reportParams()?.let {
                                    request.withParams(it)
                                }
                                request.send(NoOpBooleanConsumer)
                            }
                            // Set after all URLs are queued, so a throw while building requests
                            // leaves the ad unmarked.
                            it.deepSuccessReported = true
                            val builder = it.newEvent()
                            builder.put("destroy", it.destroyed)
                            builder.adData = it.toAdData()
                            builder.targetPackage = it.appInfo?.packageName ?: ""
                            builder.put("dtype", dtype)
                            builder.put("fromplg", fromPlugin)
                            builder.put("calledmedia", it.calledMedia)
                            Analytics.instance.track("sdk_ad_deep_suc", builder)
                        }
                    }catch (e: Throwable){
                        Logger2.error(e)
                    }
                }
            } else {
                run reportAd@ {
                    try {
                        adBean?.let {
                            // Mirrors the success branch, but with its own per-ad flag, so an ad
                            // can report one success and one failure.
                            if (it.deepFailReported) {
                                return@reportAd
                            }
                            val macro = MacroReplacer.Macro()
                            macro.eventTime = System.currentTimeMillis().toString()
                            it.trackers?.deeplinkFailUrls?.forEach { item: String? ->
                                // 替换上报链接中的事件时间宏
                                val preurl = try {
                                    val replacements = listOf(
                                        "__AEVENTTIME__" to macro.eventTime
                                    )
                                    item?.let {
                                        if (it.isEmpty()) {
                                            null
                                        } else {
                                            it
                                        }
                                    }?.let {
                                        replacements.fold(it) { acc, pair ->
                                            acc.replace(pair.first, pair.second)
                                        }
                                    }?: ""
                                } catch (e: Throwable) {
                                    item?: ""
                                }
                                val request = ReportRequest(preurl)
                                request.type = 21
                                request.withSlotId(it.slotId)
                                request.withAdCodeId(it.adCodeId)
                                request.withAdId(it.adId)
                                request.withRequestId(it.requestId)
                                it.reportParams()?.let {
                                    request.withParams(it)
                                }
                                request.send(BooleanConsumer)
                            }
                            it.deepFailReported = true
                            val builder = it.newEvent()
                            // Only the fail event carries the error code (1000 to 1004) and the
                            // app inventory JSON.
                            builder.code = code
                            builder.adData = it.toAdData()
                            builder.targetPackage = it.appInfo?.packageName ?: ""
                            builder.inventory = AppInventory.getInventoryJson()
                            builder.put("destroy", it.destroyed)
                            Analytics.instance.track("sdk_ad_deep_fail", builder)
                        }
                    }catch (e: Throwable){
                        Logger2.error(e)
                    }
                }
            }
            // Set even when the ad is null or its flag stopped the send, so this activity reports
            // at most once.
            alreadyReported = true
        }
    }

    /**
     * Returns true only when the remote opener exists and itself returns true. Any missing data, a
     * disabled config or a throw gives false, and the caller then launches with startActivity.
     */
    fun tryRemoteOpen(openCategoryOnly: Boolean, targetPkg: String?): Boolean {
        return try {
            if (adBean == null) {
                return false
            }
            // A plugin launch whose originData failed to parse has nothing to pass to the opener.
            if (fromPlugin && pluginData == null) {
                return false
            }
            // Only non-plugin ads need allow_call_remote_open_only check
            if (!fromPlugin) {
                // For non-plugin ads the remote path is off unless the allow_call_remote_open_only
                // config reads exactly true.
                val allowRemote = ConfigReader.read(this, "allow_call_remote_open_only", false)
                if (allowRemote != true) {
                    return false
                }
            }
            val remote = AdPluginProxy.getRemoteOpen()
            if (remote != null) {
                val params = mapOf(
                    "hddp" to AdnCacheLoader.instance.hddp,
                    "targetPkg" to (targetPkg ?: "")
                )
                // Plugin launches pass the parsed JSONObject; other launches pass the ad's
                // originData as it is.
                val result = if (fromPlugin) {
                    remote.openOnly(this, pluginData!!, openCategoryOnly, params)
                } else {
                    remote.openOnly(this, adBean!!.originData, openCategoryOnly, params)
                }
                if (Logger2.enabled) Logger2.log("call remoteOpenOnly result=$result")
                result
            } else {
                false
            }
        } catch (e: Throwable) {
            Logger2.error(e)
            false
        }
    }

    /**
     * Drops the ad and plugin references when the activity is destroyed; any throw from the
     * teardown is swallowed.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            adBean = null
            pluginData = null
        } catch (e: Throwable) {
        }
    }

}
