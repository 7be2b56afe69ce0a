package com.sy.adsdk.core

import android.app.Application
import com.sy.adsdk.api.SYAdInitConfig

/** The ADX init that runs on the background scheduler: makes the click helper the plugin uses. */
class AdxInitTask(val app: Application, val config: SYAdInitConfig) : Runnable, () -> Unit {
    override fun run() {
        AdxState.clickHandler = AdxClickHelper(this)
        if (Logger2.isDebug) Logger2.log("syadx init done")
    }

    override fun invoke() = run()
}
