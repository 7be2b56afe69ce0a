package com.sy.adsdk.core

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.Window
import android.view.WindowManager

/**
 * Screen sizes and status bar helpers.
 */
object ScreenUtil {
    /** Density that makes the short screen side 360 dp wide, used by the landscape screens. */
    val densityHorizontal: Float
        get() = Resources.getSystem().displayMetrics.let { minOf(it.widthPixels, it.heightPixels) / 360f }

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Colours the status bar with color, its alpha scaled by alpha (0..1). */
    fun setStatusBarColor(window: Window, color: Int, alpha: Float) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.argb((Color.alpha(color) * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
