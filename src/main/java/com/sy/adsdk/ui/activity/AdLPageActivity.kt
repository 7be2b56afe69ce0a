/*
 * Shows an ad landing page in an AdWebView, taking the URL from the "landingpage" extra and
 * optional request headers from "land_header", a JSON object whose values are sent as strings. The
 * title bar follows the page title, the back button walks the web history before closing, and the
 * close button finishes at once. onDestroy stops and detaches the web view before destroying it.
 */
package com.sy.adsdk.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.core.Logger2
import com.sy.adsdk.ui.view.AdWebView
import org.json.JSONObject
import java.util.LinkedHashMap

class AdLPageActivity : Activity() {
    lateinit var webView: AdWebView
    lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Has to run before setContentView, which is why it comes first; a failure is only
            // logged and the page still opens.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Throwable) {
            Logger2.logger.log(e)
        }

        setContentView(R.layout.syad_activity_landing_page)
        val landingPage = intent.getStringExtra("landingpage")
        // Finishing here leaves the lateinit views unset; the catch in onDestroy absorbs that
        // access.
        if(TextUtils.isEmpty(landingPage)) {
            finish()
            return
        }

        titleView = findViewById(R.id.syad_tv_title)
        webView = findViewById(R.id.syad_webview)
        webView.setListener(object:AdWebView.TitleListener{
            override fun onTitleChanged(view: WebView?, title: String?) {
                titleView.text = title
            }
        })
        val landHeader = intent.getStringExtra("land_header")
        Logger2.logger.log("land header: $landHeader")
        if(!TextUtils.isEmpty(landHeader)){
            try {
                // Text that is not a JSON object throws here and falls back to loading the URL
                // without headers; values are read with optString, so {"X-Id":5} sends "5".
                val json = JSONObject(landHeader)
                val header = LinkedHashMap<String, String>()
                for (key in json.keys()){
                    header[key] = json.optString(key)
                }
                
                if(header.containsKey("User-Agent")){
                    val userAgent = header["User-Agent"]
                    if(userAgent != null){
                        // Also set on the settings so the agent applies to later requests from
                        // this web view, not just the first load.
                        webView.settings.userAgentString = userAgent
                    }
                }

                webView.loadUrl(landingPage,header)
            } catch (e: Throwable) {
                Logger2.logger.log(e)
                webView.loadUrl(landingPage)
            }
        }else{
            webView.loadUrl(landingPage)
        }

        val back = findViewById<ImageView>(R.id.syad_iv_back)
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // back() answers whether it could step back; false closes the activity.
                if(!webView.back()){
                    finish()
                }
            }
        })

        val close = findViewById<ImageView>(R.id.syad_iv_close)
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        try {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            if (webView.parent != null) {
                (webView.parent as ViewGroup).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        } catch (t: Throwable) {
            // do nothing
        }
        super.onDestroy()
    }
}
