/*
 * Hosts five ad interaction prompts inflated from one layout: plain click, slide-up, shake, twist
 * and wipe overlay. setInteractionType shows exactly one of them, hides the other four, and
 * attaches a ClickTouchListener anchored on this view. The constructor routes the shake, twist and
 * wipe child callbacks to onActionListener, so the listener can be assigned later. Wipe settings
 * such as wipeCorners and overlayUrl are only read inside setInteractionType, so they must be set
 * before it is called. dispatchTouchEvent records the down and up positions of each gesture in
 * clickInfo before the children see the event.
 */
package com.sy.adsdk.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sy.adsdk.R
import com.sy.adsdk.core.AdClickInfo
import com.sy.adsdk.core.AdShakeInfo
import com.sy.adsdk.core.ClickTouchListener
import com.sy.adsdk.core.Logger
import com.sy.adsdk.core.StringUtils

class AdInteractionView : FrameLayout,KeepView {
    private lateinit var clickContainer: FrameLayout    // 文字容器（普通点击）
    private lateinit var clickText: TextView            // 文字
    private lateinit var slideContainer: LinearLayout   // 滑动容器
    private lateinit var interactionContainer: RelativeLayout

    private lateinit var shakeView: AdShakeView  // 摇一摇 type=3
    private lateinit var twistView: AdTwistView  // 扭一扭 type=4
    private lateinit var slideUpView: AdSlideUpView  // slide
    private lateinit var wipeOverlayView: AdWipeOverlayView// 覆盖层 擦除动画 type=5

    var onActionListener: OnActionListener? = null
    /**
     * onShake, onTwistComplete and onWipeComplete are relayed from the child callbacks registered
     * in the constructor.
     */
    interface OnActionListener{
        fun onSlideComplete()
        fun onTwistComplete()
        fun onWipeComplete()
        fun onClickTextComplete()
        fun onShake(info: AdShakeInfo?)
        /**
         * Supplies empty wipe and click-text callbacks, so subclasses must still implement the
         * slide, twist and shake ones.
         */
        abstract class OnActionListenerAdapter : OnActionListener{
            override fun onWipeComplete() {  }
            override fun onClickTextComplete() {}
        }
    }
    private var overlayUrl: String? = null  //覆盖层 图片url
    private var allowTouchClick = false     //点击容器中，是否允许touch 点击处理，默认不处理
    /**
     * Stored by setInteractionType; any value other than 2 to 5 falls through to the plain-click
     * branch.
     */
    private var actionType: Int = 1  //1 纯点击 2 滑动  3 摇一摇 4 扭一扭 5 滑动覆盖

    // 用于记录手势坐标
    private var clickLocation = AdClickInfo()
    /**
     * The same instance is returned by getClickInfo and overwritten on every gesture, so callers
     * read the live values of the most recent touch.
     */
    private var clickInfo = AdClickInfo()
    fun getClickInfo(): AdClickInfo = clickInfo

    // 滑动的最小距离
    var slideMinDistance: Int = 50

    /** View附加到窗口时，会调用这个方法 */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }
    /** View从窗口分离时，会调用这个方法 */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**定义为主动点击--view点击时被调用*/
    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Inflating with this as root attaches the layout immediately, which lets every findViewById
     * below assign the lateinit fields.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.syad_layout_interaction_view, this)

        shakeView = findViewById(R.id.syad_shake_view)
        shakeView.setCallback { info ->
            onActionListener?.onShake(info)
        }

        twistView = findViewById(R.id.syad_twist_view)
        twistView.setCallback {
            onActionListener?.onTwistComplete()
        }

        clickContainer = findViewById(R.id.syad_layout_shimmer_click)
        clickText = findViewById(R.id.syad_tv_ad_click)

        slideContainer = findViewById(R.id.syad_layout_ad_slide)
        slideUpView = findViewById(R.id.syad_slide_up_view)

        // 覆盖层（擦除动画）
        wipeOverlayView = findViewById(R.id.syad_wipe_view)
        wipeOverlayView.setCallback(object : AdWipeOverlayView.WipeCallback {
            override fun onWipeComplete() {
                onActionListener?.onWipeComplete()
            }
        })

        interactionContainer = findViewById(R.id.syad_layout_interaction_container)
    }

    /** 是否允许touch点击处理 */
    fun setAllowTouchClick(flag: Boolean) {
        allowTouchClick = flag
    }

    /** 设置是否显示摇一摇 */
    fun setEnableShake(enable: Boolean) {
        shakeView.visibility = if (enable) VISIBLE else GONE
    }

    /** Shake-获取容器View的回调 */
    fun setOnGetContainerCallback(callback: (() -> View?)?) {
        // A null callback is still wrapped, so the shake view receives a lambda that returns null
        // instead of no lambda. The next two setters behave the same way.
        shakeView.setOnGetContainerView { callback?.invoke() }
    }
    /** Shake-开始的回调 */
    fun setOnShakeStartCallback(callback: (() -> Unit)?) {
        shakeView.setOnStartCallback { callback?.invoke() }
    }
    /** Shake-收集Shake信息 */
    fun setOnShakeCollectInfoCallback(callback: ((Map<String, String>) -> Unit)?) {
        shakeView.setOnCollectShakeInfoCallback { callback?.invoke(it) }
    }
    /** 设置 Shake 的 from */
    fun setFrom(from: String) {
        shakeView.setFrom(from)
    }
    /** 是否需要显示文字 */
    fun setShakeNeedText(needShow: Boolean) {
        shakeView.setNeedText(needShow)
    }
    /** 设置是否需要显示文字：滑动 */
    fun setSlideNeedText(needText: Boolean) {
        slideUpView.setNeedText(needText)
    }

    /** 设置摇一摇震动效果 */
    fun setShakeNeedVibrator(flag: Boolean) {
        shakeView.setNeedVibrator(flag)
    }
    /** 设置摇一摇的参数 */
    fun setShakeParams(sensitivity: Double, minInterval: Int, maxDuration: Int, maxSpeed: Double = 0.0, minCount: Int) {
        // maxSpeed has a default but comes before the required minCount, so Kotlin callers must
        // pass minCount by name to use that default.
        shakeView.setShakeParams(sensitivity, minInterval, maxDuration, maxSpeed, minCount)
    }
    /**
     * 设置 Shake 控件的背景尺寸与图片尺寸
     */
    fun setShakeIconSize(bgWidth: Int, bgHeight: Int, iconWidth: Int, iconHeight: Int) {
        if (shakeView != null) {
            shakeView.setBgIconSize(bgWidth, bgHeight)
            shakeView.setShakeIconSize(iconWidth, iconHeight)
        }
    }
    /**设置icon和文字之间的间隔*/
    fun setShakeIconTextMargin(value: Int) {
        shakeView.setIconTextMargin(value)
    }
    /**配置shake高优控制器*/
    fun setShakePriorityControl( key: String, priority: Int, enablePriority: Boolean) {
        shakeView.setUniqueKey(key)
        shakeView.setPriority(priority)
        shakeView.setEnablePriority(enablePriority)
    }
    /** 设置摇一摇文本大小 */
    fun setShakeTextSize(titleSize: Int = 17, descSize: Int = 13) {
        shakeView?.setTextSize(titleSize, descSize)
    }


    /** 设置交互类型
     * @param actionType 2=滑动 3=摇一摇 4=扭一扭 5=滑动覆盖层 其他=点击
     * @param allTouch   整个View是否响应点击
     * @param isDownload 是否是下载类应用
     */
    fun setInteractionType(actionType: Int, allTouch: Boolean, isDownload: Boolean) {
        // Any exception is logged and swallowed, which can leave the children only partly
        // switched, with some already hidden or shown.
        try {
            if (Logger.isDebug) {
                Logger.logger.log("type=$actionType, fullclick=$allTouch, download=$isDownload")
            }
            this.actionType = actionType

            // Adds a listener to the whole view on top of the per-type target below, so touches
            // anywhere in it are reported.
            if (allTouch) {
                setTouchClickListener(this@AdInteractionView, this)
            }

            when (actionType) {
                3 -> {
                    //摇一摇
                    clickContainer.visibility = GONE
                    shakeView.visibility = VISIBLE
                    twistView.visibility = GONE
                    slideContainer.visibility = GONE
                    wipeOverlayView.visibility = GONE
                    // The shake view receives its data and touch listener before start() begins
                    // detection.
                    shakeView.setData(isDownload)
                    setTouchClickListener(this@AdInteractionView, shakeView)

                    shakeView.start()
                }
                2 -> {
                    // 滑动
                    clickContainer.visibility = GONE
                    shakeView.visibility = GONE
                    twistView.visibility = GONE
                    slideContainer.visibility = VISIBLE
                    wipeOverlayView.visibility = GONE
                    slideUpView.setData(isDownload)

                    // Only this branch passes isListenTouch = true to ClickTouchListener; the
                    // others use the default false through setTouchClickListener.
                    slideContainer.isClickable = true
                    slideContainer.setOnTouchListener(ClickTouchListener(this@AdInteractionView, true))
                }
                4 -> {
                    // 扭一扭
                    clickContainer.visibility = GONE
                    twistView.visibility = VISIBLE
                    slideContainer.visibility = GONE
                    shakeView.visibility = GONE
                    wipeOverlayView.visibility = GONE
                    twistView.setData(isDownload)
                    setTouchClickListener(this@AdInteractionView, twistView)

                    twistView.start()
                }
                // This branch attaches no ClickTouchListener of its own. overlayUrl stays null if
                // setWipeOverlayUrl was never called.
                5 -> {
                    // 覆盖层 擦除动画
                    clickContainer.visibility = GONE
                    twistView.visibility = GONE
                    slideContainer.visibility = GONE
                    shakeView.visibility = GONE
                    wipeOverlayView.visibility = VISIBLE
                    wipeOverlayView.setData(isDownload)
                    wipeOverlayView.setCornerRadius(wipeCorners)
                    wipeOverlayView.setOverlayUrl(overlayUrl)
                    wipeOverlayView.start()
                }
                else -> {
                    //普通点击
                    clickContainer.visibility = VISIBLE
                    shakeView.visibility = GONE
                    slideContainer.visibility = GONE
                    twistView.visibility = GONE
                    wipeOverlayView.visibility = GONE
                    // Neither fixed string contains a newline, so setText takes its single-size
                    // path for both.
                    if (isDownload) {
                        setText("点击打开/下载第三方应用")
                    } else {
                        setText("点击跳转第三方应用/详情页")
                    }
                    clickContainer.setBackgroundResource(R.drawable.syad_bg_interaction_click)

                    setTouchClickListener(this@AdInteractionView, clickContainer)
                }
            }

            // post runs the log later on the UI thread, after this setup call has returned.
            clickContainer.post {
                Logger.logger.log("mTvClick.textSize="+clickText.getTextSize())
            }

        } catch (t: Throwable) {
            Logger.logger.logError(t)
        }
    }

    /** 设置文字，如果有换行，处理文字大小不同
     */
    private fun setText(text: String) {
        // For "AB\ncd", indexOf("\n") is 2. Characters 0 to 1 get 17dp and characters 3 to 4 get
        // 13dp, while the newline at index 2 gets no span. The true flag makes AbsoluteSizeSpan
        // sizes dp rather than pixels.
        try {
            if (StringUtils.contains(text, "\n")) {
                val span = SpannableString(text)
                span.setSpan(
                    AbsoluteSizeSpan(17, true),
                    0,
                    text.indexOf("\n"),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    AbsoluteSizeSpan(13, true),
                    text.indexOf("\n") + 1,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                clickText.setText(span)
            } else {
                clickText.setText(text)
            }
        } catch (t: Throwable) {
            Logger.logger.logError(t)
        }
    }

    /**
     * Four corner radii, all 0 until set, read only by the type-5 branch of setInteractionType.
     */
    private var wipeCorners: FloatArray = FloatArray(4)
    /**擦除覆盖层的四个圆角取值，数组至少需要四个数值*/
    fun setWipeOverlayCorner(corner: FloatArray) {
        // An array shorter than four is ignored and the previous radii are kept. Elements after
        // index 3 are never read.
        if (corner.size >= 4) {
            wipeCorners[0] = corner[0]
            wipeCorners[1] = corner[1]
            wipeCorners[2] = corner[2]
            wipeCorners[3] = corner[3]
        }
    }
    /**擦除覆盖层所有的圆角大小*/
    fun setWipeOverlayCorners(corner: Float) {
        wipeCorners[0] = corner
        wipeCorners[1] = corner
        wipeCorners[2] = corner
        wipeCorners[3] = corner
    }
    /**擦除覆盖层的图片地址*/
    fun setWipeOverlayUrl( url: String) {
        overlayUrl = url
    }

    /** 设置文字大小 sp*/
    fun setTextSizeSp(textSizeSp: Float) {
        // The single-argument TextView.setTextSize interprets the value as sp.
        clickText.setTextSize(textSizeSp)
    }

    /**设置点击区域距离左右的间距*/
    fun setClickTextMargin(margin: Int) {
        // Does nothing unless the container's params are margin params.
        if (clickContainer.layoutParams is MarginLayoutParams) {
            val lp = clickContainer.layoutParams as MarginLayoutParams
            lp.leftMargin = margin
            lp.rightMargin = margin
            clickContainer.layoutParams = lp
        }
    }

    /**内容居中 */
    fun setContentCenter() {
        try {
            // Only RelativeLayout params are changed. Afterwards the container stays centred even
            // if setBottomMargin is called, because that method only changes the margin and not
            // the alignment rule.
            val lp = interactionContainer.getLayoutParams()
            if (lp != null && lp is RelativeLayout.LayoutParams) {
                // 去除底对齐规则
                lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // 居中规则
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                // 重置底部距离
                lp.bottomMargin = 0
                interactionContainer.layoutParams = lp
            }
        } catch (e: Throwable) {
            Logger.logger.logError(e)
        }
    }

    /**设置距离底部的间距*/
    fun setBottomMargin(bottomMargin: Int) {
        try {
            val lp = interactionContainer.getLayoutParams()
            if (lp != null) {
                if (lp is MarginLayoutParams) {
                    lp.bottomMargin = bottomMargin
                }
                // Params are written back even when they are not margin params, which still
                // requests a new layout.
                interactionContainer.setLayoutParams(lp)
            }
        } catch (e: Throwable) {
            Logger.logger.logError(e)
        }
    }

    /**
     * Coordinates are local to this view and are stored before super passes the event on, so child
     * touch listeners already see the current DOWN or UP values. MOVE and CANCEL are not recorded,
     * and because action is compared unmasked, pointer events are not recorded either.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            when(ev.action){
                MotionEvent.ACTION_DOWN ->{
                    clickInfo.downX = ev.x
                    clickInfo.downY = ev.y
                    clickInfo.clickTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP ->{
                    clickInfo.upX = ev.x
                    clickInfo.upY = ev.y
                    Logger.logger.log("dispatchTouchEvent mClickInfo=$clickInfo")
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private var startTime: Long = 0

    fun destroy() {

    }

    companion object{
        @SuppressLint("ClickableViewAccessibility")
        private fun setTouchClickListener(anchor: AdInteractionView, view: View, isListenTouch: Boolean = false){
            view.isClickable = true
            view.setOnTouchListener(ClickTouchListener(anchor, isListenTouch))
        }
    }
}
