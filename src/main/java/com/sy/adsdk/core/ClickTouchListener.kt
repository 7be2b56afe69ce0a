package com.sy.adsdk.core

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.sy.adsdk.ui.view.AdInteractionView
import kotlin.math.abs

/**
 * Turns touches on a part of AdInteractionView into its actions. With isListenTouch (the slide
 * prompt) a finger moved up by at least the view's slideMinDistance is a slide; otherwise a tap
 * (a touch that stays within the touch slop) is a click. Either also performs the view's click,
 * which the ad's click handling listens to.
 */
class ClickTouchListener(private val anchor: AdInteractionView, private val isListenTouch: Boolean) : View.OnTouchListener {
    private var downX = 0f
    private var downY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (isListenTouch && -dy >= anchor.slideMinDistance) {
                    anchor.onActionListener?.onSlideComplete()
                    anchor.performClick()
                } else if (!isListenTouch && abs(dx) <= slop && abs(dy) <= slop) {
                    anchor.onActionListener?.onClickTextComplete()
                    anchor.performClick()
                }
            }
        }
        return true
    }
}
