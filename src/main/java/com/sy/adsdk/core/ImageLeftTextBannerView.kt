/*
 * Supplies a BaseBannerView subclass that only chooses its layout resource; the two-argument
 * constructor passes zero as the default style.
 */
package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet

import com.sy.adsdk.R

class ImageLeftTextBannerView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : BaseBannerView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun getLayoutId(): Int = R.layout.syad_layout_banner_image_left_text
}
