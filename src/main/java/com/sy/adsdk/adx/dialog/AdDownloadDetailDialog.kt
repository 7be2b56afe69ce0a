/*
 * Runs as a bottom-aligned, full-width Activity dialog showing an ad's app details, with a
 * download button and links to compliance pages. onCreate reads an int key from the intent and
 * finishes at once when it is 0. Otherwise it uses the key to fetch the ad from
 * AdRegistry.adManager and its bid listener from AdRegistry.adBids. When no ad comes back, the
 * layout is still shown, but no listeners are set and no fields are filled, so even the close icon
 * does nothing.
 */
package com.sy.adsdk.adx.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import com.sy.adsdk.R
import com.sy.adsdk.adx.ui.view.AdxClickButton
import com.sy.adsdk.core.AdxAd
import com.sy.adsdk.core.AdClickInfo
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.ImageLoader
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.ScreenUtil
import com.sy.adsdk.ui.dialog.AdComplianceDialog

/**
 * App详情
 */
public class AdDownloadDetailDialog : Activity() {

    private var infoKey: Int = 0
    private var adInfo: AdxAd? = null
    private var clickInfo: AdClickInfo? = null

    private lateinit var btnDownload: AdxClickButton

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is requested on every API level except 26 (O); on 26 the manifest or default
        // orientation stays in effect.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        overridePendingTransition(0, R.anim.syad_activitydialog_exit_anim)

        super.onCreate(savedInstanceState)
        // A missing extra reads as the default 0, which is treated the same as an explicit 0.
        infoKey = intent.getIntExtra("get_info_key", 0)
        if (infoKey == 0) {
            finish()
            return
        }

        // Can be null; it is handed to the download button through setOnGetAdClickInfo below.
        clickInfo = intent.getParcelableExtra("click_info")

        setContentView(R.layout.syad_dialog_download_detail)
        val window = window
        if (window != null) {
            val params = window.attributes
            // ScreenUtil supplies the full screen width, and gravity BOTTOM anchors the window to
            // the screen bottom.
            params.width = ScreenUtil.screenWidth(this)

            window.setGravity(Gravity.BOTTOM)
            window.setBackgroundDrawableResource(R.color.syad_color_transparent)
        }

        adInfo = AdRegistry.adManager.getAd(infoKey, true)

        if (adInfo != null) {
            findViewById<ImageView>(R.id.syad_iv_close).setOnClickListener {
                finish()
            }

            //下载按钮
            btnDownload = findViewById(R.id.syad_btn_download)
            btnDownload.setOnClickCallback {
                // Any Throwable from the lookup is logged and becomes null, so a failed lookup
                // skips the callback without crashing the click.
                val listener = try {
                    AdRegistry.adBids[infoKey]
                } catch (e: Throwable) {
                    Logger2.logger.error(e)
                    null
                }
                // Reports the click with null and 0 as arguments.
                listener?.onCallback(null, 0)
            }
            btnDownload.setOnGetAdClickInfo {
                // Evaluated each time the button asks, returning whatever clickInfo holds then.
                clickInfo
            }


            // A null or empty url opens nothing. setPackage limits the intent to this app's own
            // package.
            fun openComplianceDialog(title: String, url: String?) {
                if (url.isNullOrEmpty()) return

                val intent = Intent(this, AdComplianceDialog::class.java)
                intent.setPackage(packageName)
                intent.putExtra("title", title)
                intent.putExtra("url", url)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

            findViewById<TextView>(R.id.syad_tv_function).setOnClickListener {
                val url = adInfo?.apkInfo?.functionIntro
                openComplianceDialog("App功能介绍", url)
            }

            findViewById<TextView>(R.id.syad_tv_permission).setOnClickListener {
                val url = adInfo?.apkInfo?.permissionUrl
                openComplianceDialog("App权限", url)
            }

            findViewById<TextView>(R.id.syad_tv_privacy).setOnClickListener {
                val url = adInfo?.apkInfo?.privacyUrl
                openComplianceDialog("App隐私", url)
            }

            // adInfo is a mutable property and can't be smart-cast, so the local val gives a
            // non-null reference for the calls below.
            val ad = adInfo ?: return

            val ivAdIcon = findViewById<ImageView>(R.id.syad_iv_ad_icon)
            val tvAdName = findViewById<TextView>(R.id.syad_tv_ad_name)
            val tvInfo = findViewById<TextView>(R.id.syad_tv_info)
            val tvDeveloper = findViewById<TextView>(R.id.syad_tv_developer)

            ImageLoader.load(ivAdIcon, adInfo?.apkInfo?.iconUrl, null)

            tvAdName.text = ad.appName()

            val recordNumber = adInfo?.apkInfo?.recordNumber
            // For example, an empty recordNumber shows only the version; "A1" appends the
            // separator and the record number.
            if (recordNumber.isNullOrEmpty()) {
                tvInfo.text = "版本号：${adInfo?.apkInfo?.versionName}"
            } else {
                tvInfo.text = "版本号：${adInfo?.apkInfo?.versionName}｜备案号：${adInfo?.apkInfo?.recordNumber}"
            }

            tvDeveloper.text = "开发者：${adInfo?.apkInfo?.developer}"


            // The ad is bound to the button after the header fields are filled.
            btnDownload.setAdsBean(ad)
        }

    }
}
