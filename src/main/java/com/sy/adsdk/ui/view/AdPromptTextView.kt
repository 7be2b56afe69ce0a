package com.sy.adsdk.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/** The look of the interaction prompts' text: centred, white, 17sp. */
open class AdPromptTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TextView(context, attrs, defStyleAttr) {
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 17f
    }
}
