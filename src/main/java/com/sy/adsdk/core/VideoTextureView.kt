package com.sy.adsdk.core

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The surface a video is drawn on. Once the video size is known it measures itself to the video's
 * aspect ratio inside the space it is given (FIT), or takes all of that space (FULL).
 */
class VideoTextureView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs) {
    var videoWidth = 0
    var videoHeight = 0
    var align: Align? = null
        private set
    var scaleType = ScaleType.FIT
        private set

    enum class Align { CENTER, TOP }

    enum class ScaleType { FIT, FULL }

    fun setAlign(spec: Align?) {
        align = spec
        requestLayout()
    }

    fun setScaleType(type: ScaleType) {
        scaleType = type
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (scaleType == ScaleType.FULL || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            setMeasuredDimension(width, height)
            return
        }
        // e.g. a 1280x720 video in 1080x1920 gives 1080x607.
        if (videoWidth.toLong() * height > videoHeight.toLong() * width) {
            setMeasuredDimension(width, (width.toLong() * videoHeight / videoWidth).toInt())
        } else {
            setMeasuredDimension((height.toLong() * videoWidth / videoHeight).toInt(), height)
        }
    }
}
