package com.sy.adsdk.adx.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.sy.adsdk.core.AdClickInfo
import com.sy.adsdk.core.AdxAd

/**
 * The ad's download/open button: says "立即打开" when the ad's app is installed, else "立即下载";
 * a click hands on to onClickCallback. onGetAdClickInfo is where the host's touch position is kept.
 */
class AdxClickButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {
    private var onClickCallback: (() -> Unit)? = null
    private var onGetAdClickInfo: (() -> AdClickInfo?)? = null
    var adsBean: AdxAd? = null
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFF3478F6.toInt())
        text = "立即下载"
        setOnClickListener { onClickCallback?.invoke() }
    }

    fun setOnClickCallback(callback: (() -> Unit)?) {
        onClickCallback = callback
    }

    fun setOnGetAdClickInfo(callback: (() -> AdClickInfo?)?) {
        onGetAdClickInfo = callback
    }

    fun setAdsBean(ad: AdxAd) {
        adsBean = ad
        val pkg = ad.appInfo?.packageName
        val installed = !pkg.isNullOrEmpty() && context.packageManager.getLaunchIntentForPackage(pkg) != null
        text = if (installed) "立即打开" else "立即下载"
    }
}
