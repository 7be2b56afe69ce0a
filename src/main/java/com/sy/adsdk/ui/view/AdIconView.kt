/*
 * Builds a small horizontal ad badge in code: an icon image followed by a fixed 8sp label,
 * vertically centred, with a 2dp gap between them. Both children exist once the constructor
 * returns, so the two setters can be called at any time afterwards.
 */
package com.sy.adsdk.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.core.CommonUtils

class AdIconView : LinearLayout, KeepView {
    private lateinit var icon: ImageView
    private lateinit var adLabel: TextView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        icon = ImageView(context)
        icon.setImageResource(R.mipmap.syad_icon_ad)
        val iconLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(icon, iconLp)

        adLabel = TextView(context)
        adLabel.text = "广告"
        adLabel.textSize = 8F
        adLabel.setTextColor(resources.getColor(R.color.syad_color_white))
        val labelLp = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        labelLp.leftMargin = CommonUtils.dpToPx(2)
        addView(adLabel, labelLp)
    }

    /**
     * The icon's layout params are the ones given to addView in the constructor, so they are
     * present here. Assigning them back to layoutParams is what makes the view lay out again at
     * the new pixel size.
     */
    fun setIconSize(width: Int, height: Int) {
        icon.layoutParams?.let {
            it.width = width
            it.height = height
            icon.layoutParams = it
        }
    }

    fun setTextColor(color: Int) {
        adLabel.setTextColor(color)
    }
}
