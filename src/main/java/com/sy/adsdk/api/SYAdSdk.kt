/*
 * Public entry point. init checks whether the current process is the main process by comparing its
 * name with the package name and records that with the app, then passes app and config on to
 * SdkInit.
 */
package com.sy.adsdk.api

import android.app.Application
import android.text.TextUtils
import com.sy.adsdk.api.internal.SYAdManager
import com.sy.adsdk.core.AppContextProvider
import com.sy.adsdk.core.ProcessHelper
import com.sy.adsdk.core.SdkInit
import com.sy.adsdk.core.SlotAdManager

/** The SDK's public start: init, then start, then load ads through getAdManager(). */
object SYAdSdk {
    /**
     * Created on the first getAdManager call and shared after that.
     */
    private val adManager: SlotAdManager by lazy { SlotAdManager() }

    @JvmStatic
    fun init(app: Application?, config: SYAdInitConfig?) {
        // With a null app no context is set, but SdkInit.init still runs.
        if (app != null) {
            val main = TextUtils.equals(app.packageName, ProcessHelper.instance.getProcessName(app))
            AppContextProvider.setContext(app, main)
        }
        SdkInit.init(app, config)
    }

    @JvmStatic
    fun start(callback: SYAdSdkInitCallback?) = SdkInit.start(callback)

    @JvmStatic
    fun getAdManager(): SYAdManager = adManager
}
