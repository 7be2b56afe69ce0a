package app.web

import android.view.View
import android.webkit.WebView

/** A page showing a WebView. */
class WebPage(val webView: WebView)

/** A page with an overlay view (e.g. an error or loading cover) above it. */
class WebContainer(val overlayView: View, val page: WebPage)
