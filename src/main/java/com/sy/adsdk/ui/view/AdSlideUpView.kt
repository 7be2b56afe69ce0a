package com.sy.adsdk.ui.view

import android.content.Context
import android.util.AttributeSet

/** "Slide up" prompt: an arrow with its text; the sliding itself is read by ClickTouchListener. */
class AdSlideUpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AdPromptTextView(context, attrs, defStyleAttr) {
    private var needText = true
    private var hint = ""

    fun setNeedText(need: Boolean) {
        needText = need
        update()
    }

    fun setData(isDownload: Boolean) {
        hint = if (isDownload) "向上滑动 打开或下载第三方应用" else "向上滑动 跳转详情页或第三方应用"
        update()
    }

    private fun update() {
        text = if (needText) "︽\n$hint" else "︽"
    }
}
