package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/** An ad view the app places itself (feed express): set from the feed ad, dismissed from its parent. */
abstract class FeedAdView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseAdView(context, attrs, defStyleAttr) {
    abstract fun setData(ad: FeedExpressAdImpl)

    fun isActive(): Boolean = isAttachedToWindow && adsBean != null

    /** Takes the view off the screen and closes it. */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        onClose()
    }
}
