/*
 * Activity that shows a titled web page and closes on the close button or a touch outside its
 * window. launch passes title and url as extras, and onCreate finishes at once when url is null or
 * empty, while a missing title just leaves the bar blank. The page's own title, once reported,
 * replaces the one passed in.
 */
package com.sy.adsdk.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.ui.view.AdWebView

class AdComplianceDialog : Activity() {
    companion object{
        fun launch(context: Context, title: String, url: String){
            val intent = Intent(context, AdComplianceDialog::class.java)
            intent.`package` = context.packageName
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            // NEW_TASK lets launch be called with a non-Activity context such as an application or
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
    private var titleView: TextView? = null
    private var webView: AdWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var title = intent.getStringExtra("title")
        var url = intent.getStringExtra("url")
        // Checked before setContentView so no layout is inflated for a request without a URL.
        if(TextUtils.isEmpty(url)) {
            finish()
            return
        }
        setContentView(R.layout.syad_dialog_compliance)

        titleView = findViewById(R.id.syad_tv_title)
        if(titleView != null) titleView!!.text = title

        val close = findViewById<ImageView>(R.id.syad_iv_close)
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        webView = findViewById(R.id.syad_webview)
        if(webView != null) webView!!.setListener(object: AdWebView.TitleListener{
            override fun onTitleChanged(view: WebView?, title: String?) {
                if(titleView != null) titleView!!.text = title
            }
        })
        if(webView != null) webView!!.loadUrl(url)

        setFinishOnTouchOutside(true)
    }

    override fun onStart() {
        super.onStart()
    }
}
