/*
 * A small text line showing the ad app's name, version and developer; a tap opens
 * AdDownloadDetailDialog for that ad. openDetail registers a ClickCallbackAdapter that wraps this
 * view and stores the ad under the same AdRegistry key, then passes that key as the get_info_key
 * extra.
 */
package com.sy.adsdk.adx.ui.view

import KotlinHelpers.CallbackResult
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.TextView
import com.sy.adsdk.adx.dialog.AdDownloadDetailDialog
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.AdRegistry

/**
 * One line of the ad app's compliance facts (name, version, developer). A tap opens
 * AdDownloadDetailDialog; its download button comes back here (ClickCallbackAdapter) as
 * onClickCallback.
 */
class AdxComplianceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {
    var onClickCallback: (() -> CallbackResult)? = null
    var adsBean: AdxAd? = null
        private set

    init {
        textSize = 10f
        setOnClickListener { openDetail() }
    }

    fun setAdsBean(ad: AdxAd) {
        adsBean = ad
        val app = ad.apkInfo
        // A missing name, app info or field becomes an empty string, so both separators always
        // show.
        text = "${ad.appName() ?: ""} | 版本 ${app?.versionName ?: ""} | ${app?.developer ?: ""}"
    }

    private fun openDetail() {
        // Before setAdsBean is called, a tap does nothing.
        val ad = adsBean ?: return
        val key = AdRegistry.register(ClickCallbackAdapter(this))
        AdRegistry.store(key, ad)
        context.startActivity(Intent(context, AdDownloadDetailDialog::class.java)
            .putExtra("get_info_key", key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
