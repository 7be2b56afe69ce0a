/*
 * Shows a reward video ad. Like the interstitial activity, it reads an int key from the
 * "get_data_key" extra, takes the RewardAdInfo out of AdRegistry.ads and removes the entry. It
 * then binds the ad to a RewardVideoView whose close callback finishes the activity. Any failure
 * during setup is logged and ends the activity, and onDestroy releases the view.
 */
package com.sy.adsdk.adx.ad.reward

import android.app.Activity
import android.os.Bundle

import com.sy.adsdk.R
import com.sy.adsdk.api.ad.SYRewardVideoAd
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.RewardAdInfo
import com.sy.adsdk.core.RewardVideoView
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.ScreenUtil

class AdxRewardVideoActivity : Activity() {

    var rewardView: RewardVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Unlike the interstitial activity, super.onCreate runs first, outside the try, and no
        // orientation is requested.
        super.onCreate(savedInstanceState)

        try {
            val dataKey = intent.getIntExtra("get_data_key", -1)
            if (dataKey == -1){
                finish()
                return
            }
            val ad = try {
                AdRegistry.ads.get(dataKey) as SYRewardVideoAd?
            }catch (e:Throwable){
                Logger2.logger.log(e)
                null
            }
            if (ad !is RewardAdInfo) {
                finish()
                return
            }

            // Tints the status bar with a half-transparent color; the view is padded to sit below
            // it further down.
            ScreenUtil.setStatusBarColor(window, resources.getColor(R.color.syad_color_half_transparent),
                1f)

            try {
                AdRegistry.ads.remove(dataKey)
            }catch (e:Throwable){
                Logger2.logger.log(e)
            }

            rewardView = RewardVideoView(this@AdxRewardVideoActivity, null).apply {
                this.setData(ad)
            }

            rewardView?.onCloseCallback = {
                finish()
            }
            // Top padding equal to the status bar height keeps the video content below the bar.
            rewardView?.setPadding(0, ScreenUtil.statusBarHeight(this), 0, 0)
            setContentView(rewardView)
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

            rewardView?.release()
            rewardView = null
        }catch (e:Throwable){
            Logger2.logger.log(e)
        }
    }

}
