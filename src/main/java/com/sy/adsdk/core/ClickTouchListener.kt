package com.sy.adsdk.core

import com.sy.adsdk.ui.view.AdInteractionView

/**
 * Turns touches on a part of AdInteractionView into its actions. With isListenTouch (the slide
 * prompt) a finger moved up by at least the view's slideMinDistance is a slide; otherwise a tap
 * (a touch that stays within the touch slop) is a click. Either also performs the view's click,
 * which the ad's click handling listens to.
 */
class ClickTouchListener(private val anchor: AdInteractionView, private val isListenTouch: Boolean) :
    TapTouchListener(rawCoordinates = true) {

    override fun onRelease(dx: Float, dy: Float, slop: Int) {
        if (isListenTouch && -dy >= anchor.slideMinDistance) {
            anchor.onActionListener?.onSlideComplete()
            anchor.performClick()
        } else if (!isListenTouch && isTap(dx, dy, slop)) {
            anchor.onActionListener?.onClickTextComplete()
            anchor.performClick()
        }
    }
}
