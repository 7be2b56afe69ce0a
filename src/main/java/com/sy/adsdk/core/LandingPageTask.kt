package com.sy.adsdk.core

import android.content.Context
import android.content.Intent
import com.sy.adsdk.ui.activity.AdLPageActivity

/** Opening an ad's landing page from context (run by LandingPageOpener). */
class LandingPageTask(@JvmField val context: Context, @JvmField val ad: AdxAd) {
    @JvmField
    val launcher = Launcher()

    /** Starts AdLPageActivity on url; newTask allows a non-activity context. */
    class Launcher {
        fun open(context: Context, url: String?, newTask: Boolean) {
            val intent = Intent(context, AdLPageActivity::class.java).putExtra("landingpage", url)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
