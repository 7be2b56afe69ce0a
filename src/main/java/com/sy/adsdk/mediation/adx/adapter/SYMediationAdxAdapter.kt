/*
 * Plugs the adx network into the mediation layer. It reports type 0 and a fixed version string,
 * initializes only once, and maps an ad config's numeric adType to a loader. init registers an
 * AdxAdapterFactory with PluginManager under "syadv2", stores the config in AdxState, and
 * schedules AdxInitTask on a background executor, so init returns before that task has run.
 */
package com.sy.adsdk.mediation.adx.adapter

import android.app.Application
import com.sy.adsdk.api.SYAdInitConfig
import com.sy.adsdk.api.SYAdSdkInitCallback
import com.sy.adsdk.api.internal.AdCodeConfig
import com.sy.adsdk.api.mediation.AdnAdapter
import com.sy.adsdk.api.mediation.AdnBaseAdLoader
import com.sy.adsdk.core.AdxAdapterFactory
import com.sy.adsdk.core.AdxInitTask
import com.sy.adsdk.core.AdxState
import com.sy.adsdk.core.BackgroundExecutor
import com.sy.adsdk.core.InterstitialAdLoader
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.MediationAdxFeedLoader
import com.sy.adsdk.core.NativeAdLoader
import com.sy.adsdk.core.NativeExpressAdLoader
import com.sy.adsdk.core.PluginManager
import com.sy.adsdk.core.RewardedAdLoader
import com.sy.adsdk.core.SplashAdLoader

class SYMediationAdxAdapter:AdnAdapter {

    override fun getAdnType(): Int {
        return 0
    }

    override fun getSdkVersion(): String {
        return "2.4.4.0"
    }

    override fun init(app: Application?, config: SYAdInitConfig, callback: SYAdSdkInitCallback?) {
        // initialized is set in the finally block. After the first call that gets past the null
        // check, later calls stop here even if that first setup threw.
        if(AdxState.initialized){
            return
        }
        if (Logger2.isDebug) {
            Logger2.instance.log("syadx begin init")
        }
        // Thrown before the try, so a null app leaves initialized false and a later call can still
        // initialize.
        if (app == null) {
            throw IllegalArgumentException("Context is null, please check.")
        }
        try {
            PluginManager.instance.addListener("syadv2",
                AdxAdapterFactory(app,config)
            )
            AdxState.config = config
            BackgroundExecutor.TaskScheduler.schedule(
                AdxInitTask(app,config)
            )
        } catch (e: Exception) {
            Logger2.instance.log(e)
        } finally {
            AdxState.initialized = true
        }
    }

    override fun unInit(application: Application?) {
    }

    /**
     * Each adType from 1 to 6 gets its own loader class; any other value returns null, meaning
     * this adapter offers no loader for it.
     */
    override fun generateAdLoader(adConfig: AdCodeConfig): AdnBaseAdLoader? {
        return if(adConfig.adType== 2){
            InterstitialAdLoader(adConfig)
        }else if(adConfig.adType== 4){
            SplashAdLoader(adConfig)
        }else if(adConfig.adType== 5){
            RewardedAdLoader(adConfig)
        }else if(adConfig.adType== 1){
            MediationAdxFeedLoader(adConfig)
        }else if(adConfig.adType== 3){
            NativeAdLoader(adConfig)
        }else if(adConfig.adType== 6){
            NativeExpressAdLoader(adConfig)
        }else{
            null
        }
    }
}
