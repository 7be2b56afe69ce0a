package com.sy.adsdk.api.mediation

import android.app.Application
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdkInitCallback
import com.sy.adsdk.api.internal.AdCodeConfig

/** One ad network: its init and a loader per ad code. */
interface AdnAdapter {
    fun getAdnType(): Int
    fun getSdkVersion(): String
    fun init(app: Application?, config: SYAdInitConfig, callback: SYAdSdkInitCallback?)
    fun unInit(application: Application?)
    fun generateAdLoader(adConfig: AdCodeConfig): AdnBaseAdLoader?
}
