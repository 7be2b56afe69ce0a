package com.sy.adsdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/** The SDK's web page view: pages open inside it, and it tells its listener the page title. */
class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {
    interface TitleListener {
        fun onTitleChanged(view: WebView?, title: String?)
    }

    private var listener: TitleListener? = null

    init {
        @SuppressLint("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                listener?.onTitleChanged(view, title)
            }
        }
    }

    fun setListener(listener: TitleListener?) {
        this.listener = listener
    }

    /** Goes back one page; false when there is none. */
    fun back(): Boolean {
        if (!canGoBack()) return false
        goBack()
        return true
    }
}
