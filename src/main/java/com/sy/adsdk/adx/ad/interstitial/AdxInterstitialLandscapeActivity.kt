/*
 * Landscape variant of the interstitial activity. The parent requests landscape orientation when
 * it detects this class. This class pins display density and scaled density to
 * ScreenUtil.densityHorizontal and pins font scale to 1.0 once content is set.
 */
package com.sy.adsdk.adx.ad.interstitial

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import com.sy.adsdk.core.Logger2
import com.sy.adsdk.core.ScreenUtil

class AdxInterstitialLandscapeActivity : AdxInterstitialActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onContentChanged() {
        // Runs when the parent's onCreate calls setContentView.
        super.onContentChanged()
        val configuration: Configuration = resources.configuration
        // Forces both densities to ScreenUtil.densityHorizontal and pins fontScale to 1.0, so the
        // system font size setting does not scale this layout.
        resources.displayMetrics.density = ScreenUtil.densityHorizontal
        resources.displayMetrics.scaledDensity = ScreenUtil.densityHorizontal
        Logger2.logger.log(
            "onContentChanged fontScale=" + configuration.fontScale + ", densityDpi = " + configuration.densityDpi + ", scaledDensity=" + resources.displayMetrics.scaledDensity + ", density=" + resources.displayMetrics.density)
        // 1.0f是正常字体大小 ,0.85(小) 1.15(大) 1.3(超大)
        configuration.fontScale = 1.0f
        // Pushes the pinned fontScale, together with the modified metrics, back into the
        // resources.
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }


    override fun getResources(): Resources {
        // Densities are reset on every getResources call, so code reading resources in this
        // activity sees the fixed value even before onContentChanged runs.
        val resources: Resources = super.getResources()
        if (resources != null) {
            resources.displayMetrics.density = ScreenUtil.densityHorizontal
            resources.displayMetrics.scaledDensity = ScreenUtil.densityHorizontal
        }
        return resources
    }

    override fun finish() {
        super.finish()
    }


}
