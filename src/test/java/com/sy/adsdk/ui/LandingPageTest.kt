/*
 * Opens AdLPageActivity, AdDownloadDetailDialog and AdComplianceDialog in Robolectric and inspects
 * their web views and text through shadows. The landing page gets its URL and a JSON header object
 * through intent extras. The detail screen finds its ad and callback through a key from
 * AdRegistry, so register and store must come before that activity is built. The compliance screen
 * is started from the detail screen and rebuilt from the captured intent.
 */
package com.sy.adsdk.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.adx.ShowTestSupport
import com.sy.adsdk.adx.dialog.AdDownloadDetailDialog
import com.sy.adsdk.adx.ui.view.AdxClickButton
import com.sy.adsdk.core.AdRegistry
import com.sy.adsdk.core.BidCallback
import com.sy.adsdk.ui.activity.AdLPageActivity
import com.sy.adsdk.ui.dialog.AdComplianceDialog
import com.sy.adsdk.ui.view.AdWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The landing page loads its URL with its headers and User-Agent; the compliance and download-detail screens. */
@RunWith(RobolectricTestRunner::class)
class LandingPageTest {
    @Test
    fun loadsTheUrlWithItsHeaders() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AdLPageActivity::class.java)
            .putExtra("landingpage", "http://ads.test/lp.html")
            .putExtra("land_header", """{"User-Agent":"SYTest/1","X-Ad":7}""")
        val page = Robolectric.buildActivity(AdLPageActivity::class.java, intent).setup().get()
        val web = page.findViewById<AdWebView>(R.id.syad_webview)
        assertEquals("http://ads.test/lp.html", shadowOf(web).lastLoadedUrl)
        assertEquals(mapOf("User-Agent" to "SYTest/1", "X-Ad" to "7"), shadowOf(web).lastAdditionalHttpHeaders)
        assertEquals("SYTest/1", web.settings.userAgentString)

        shadowOf(web).webChromeClient.onReceivedTitle(web, "Ad page")
        assertEquals("Ad page", page.findViewById<TextView>(R.id.syad_tv_title).text)
        // No page to go back to: back closes the screen.
        page.findViewById<ImageView>(R.id.syad_iv_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun downloadDetailShowsTheAppAndItsButtonAnswersTheCallback() {
        val ad = ShowTestSupport.ad("detail1")
        val answers = mutableListOf<Int>()
        // Each code passed to onResult is recorded, so the download button's answer can be checked
        // as code 0.
        val key = AdRegistry.register(object : BidCallback {
            override fun onResult(success: Boolean?, code: Int) { answers += code }
        })
        // store ties the ad to the same key, so the dialog, given only that key, can show the ad
        // and reach the callback.
        AdRegistry.store(key, ad)
        val intent = Intent(RuntimeEnvironment.getApplication(), AdDownloadDetailDialog::class.java).putExtra("get_info_key", key)
        val dialog = Robolectric.buildActivity(AdDownloadDetailDialog::class.java, intent).setup().get()
        assertEquals("app detail1", dialog.findViewById<TextView>(R.id.syad_tv_ad_name).text)
        dialog.findViewById<AdxClickButton>(R.id.syad_btn_download).performClick()
        assertEquals(listOf(0), answers)

        AdComplianceDialog.launch(dialog, "隐私", "http://ads.test/privacy.html")
        // launch only starts an intent; the shadow captures it, and the next line builds the real
        // activity from it.
        val started = shadowOf(dialog).nextStartedActivity
        val compliance = Robolectric.buildActivity(AdComplianceDialog::class.java, started).setup().get()
        assertEquals("http://ads.test/privacy.html", shadowOf(compliance.findViewById<AdWebView>(R.id.syad_webview)).lastLoadedUrl)
        assertEquals("隐私", compliance.findViewById<TextView>(R.id.syad_tv_title).text)
    }
}
