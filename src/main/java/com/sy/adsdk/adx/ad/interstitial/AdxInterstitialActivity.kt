/*
 * Shows an interstitial ad full screen over a transparent window background. The starter passes an
 * int key in the "get_data_key" extra, and onCreate uses it to look up the ad in AdRegistry.ads.
 * It then removes the entry, builds an InterstitialAdView and binds the ad to it. The view's close
 * callback finishes the activity, and onDestroy releases the view. Any exception during setup is
 * logged and ends the activity; the landscape subclass is detected here only to choose the
 * orientation.
 */
package com.sy.adsdk.adx.ad.interstitial

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import cn.daltador.privacy_proxy.AccessibilityWindowUtil

import com.sy.adsdk.R
import com.sy.adsdk.api.ad.AdError
import com.sy.adsdk.api.ad.SYInterstitialAd
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.InterstitialAdData
import com.sy.adsdk.core.InterstitialAdView
import com.sy.adsdk.core.Logger2

open class AdxInterstitialActivity : Activity(){

    var interstitialView : InterstitialAdView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Orientation is requested before super.onCreate. It is skipped on API 26, which the
            // setRequestedOrientation override below also refuses.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                // do nothing
            }else {
                if (this !is AdxInterstitialLandscapeActivity) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }

            super.onCreate(savedInstanceState)

            // -1 is the default when the extra is missing, and it ends the activity at once.
            val dataKey = intent.getIntExtra("get_data_key", -1)
            if (dataKey == -1){
                finish()
                return
            }
            val ad = try {
                AdRegistry.ads.get(dataKey) as SYInterstitialAd?
            }catch (e:Throwable){
                Logger2.logger.log(e)
                null
            }
            if (ad !is InterstitialAdData) {
                finish()
                return
            }

            try {
                // The entry is removed only after the type check passes; a null or wrong-typed ad
                // finishes above and leaves the entry in place.
                AdRegistry.ads.remove(dataKey)
            }catch (e:Throwable){
                Logger2.logger.log(e)
            }

            interstitialView = InterstitialAdView(this, null)
            Logger2.logger.log("interstitialView = $interstitialView")
            if (interstitialView == null){
                val error = AdError(AdError.ERROR_INTERSTITIAL_RENDER_TEMP_NO_SUPPORT)
                try {
                    ad.interactionListener?.onInterstitialAdRenderFail(ad, error)
                }catch (e:Throwable){
                    Logger2.logger.log(e)
                }
                finish()
                return
            }

            // Disables the opening transition; finish supplies the closing one.
            overridePendingTransition(0, 0)

            interstitialView?.onCloseCallback = {
                this@AdxInterstitialActivity.finish()
            }
            setContentView(interstitialView)
            interstitialView?.setData(ad)


            val window = this@AdxInterstitialActivity.window
            // From API 21 the bars are made transparent and content is laid out behind them. On
            // API 30 and up, decor fitting is also disabled on the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = 0
                    window.navigationBarColor = 0
                    val decorView = window.decorView
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        AccessibilityWindowUtil.disableDecorFitting(window)
                    }
            }
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // FLAG_NOT_TOUCH_MODAL lets touches outside this window go to the windows behind it,
            // and FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event for them.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)


            val lp = getWindow().attributes //获得window窗口的属性
            lp.screenBrightness = -1f //-1 表示跟随系统亮度
            getWindow().attributes = lp;
        }catch (e:Throwable){
            Logger2.logger.log(e)
            try {
                finish()
            }catch (e:Exception){
                //
            }
        }
    }

    override fun onDestroy() {
        try {
            super.onDestroy()

            interstitialView?.release()
            interstitialView = null
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

    /**
     * Back is consumed without calling super, so the activity stays open until finish is called,
     * for example by the view's close callback.
     */
    override fun onBackPressed() {
        // 取消back
    }



    override fun finish() {
        super.finish()
        // Pairs the empty opening transition with the SDK's own exit animation.
        overridePendingTransition(0, R.anim.syad_activitydialog_exit_anim)
    }

    /**
     * Every orientation request passes through here, including the one from onCreate. On API 26
     * the request is dropped, and any other failure is swallowed.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                Logger2.logger.log("8.0 透明activity不支持设置Orientation")
                return
            }
            super.setRequestedOrientation(requestedOrientation)
        }catch (e:Throwable){
        }
    }



}
