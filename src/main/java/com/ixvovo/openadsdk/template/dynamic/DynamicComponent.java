/*
 * Base lifecycle for an overlay component placed in a host container. init stores the host, config
 * and ad data; show builds the subclass view once, adds it with position-based layout params and a
 * scale-and-fade entrance. dismiss fades the view out and removes it, and both steps notify the
 * callback. A string map of dynamic data, merged by updateDynamicData, drives a reward countdown
 * that compares page_view_time with reward_seconds and dismisses the component once the time is
 * reached. destroy cancels posted work and clears the view, host, config, ad and callback, so init
 * must run again before reuse.
 */
package com.ixvovo.openadsdk.template.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;
import com.ixvovo.openadsdk.image.util.ImageConfig;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.proxy.InsightProxy;
import com.ixvovo.openadsdk.report.AdEventReporter;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.util.AdUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态组件抽象基类
 * <p>
 * 实现了 {@link Component} 接口，封装了动态组件的通用生命周期逻辑，
 * 包括初始化、显示、关闭和销毁。子类只需实现 {@link #createView} 和 {@link #onShown()} 即可。
 */
public abstract class DynamicComponent implements Component {

    protected DynamicComponentInfo componentInfo;
    protected NativeAdData adInfo;
    protected View componentView;
    protected ViewGroup hostContainer;
    protected ComponentCallback callback;
    /**
     * Set as soon as show adds the view and cleared as soon as dismiss begins, whatever the
     * animations are doing.
     */
    protected boolean showing = false;
    /**
     * Keys read here are reward_seconds and page_view_time; updateRewardSeconds also writes
     * reward_seconds back.
     */
    protected Map<String, String> dynamicData = new HashMap<>();
    /**
     * Latches after the first completed countdown so tryCompleteCountdown acts once; only destroy
     * resets it.
     */
    protected boolean countdownComplete = false;
    private final Map<String, Integer> clickCounts = new HashMap<>();
    /**
     * Main-looper handler that image results are posted to; destroy clears everything queued on
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }

    /**
     * Any null argument logs and returns without touching state, so values from an earlier
     * successful init remain.
     */
    @Override
    public void init(ViewGroup hostContainer, DynamicComponentInfo componentInfo, NativeAdData adInfo) {
        if (hostContainer == null) {
            Logger.error("DynamicComponent", "init failed: hostContainer is null");
            return;
        }
        if (componentInfo == null) {
            Logger.error("DynamicComponent", "init failed: config is null");
            return;
        }
        if (adInfo == null) {
            Logger.error("DynamicComponent", "init failed: adInfo is null");
            return;
        }
        this.hostContainer = hostContainer;
        this.componentInfo = componentInfo;
        this.adInfo = adInfo;
        Logger.debug("DynamicComponent", "init success, componentId: " + componentInfo.getComponentId());
    }

    @Override
    public void show() {
        // A repeated show while showing is ignored, so the view is never added twice.
        if (showing) {
            Logger.debug("DynamicComponent", "show skipped: component is already showing");
            return;
        }

        if (hostContainer == null) {
            Logger.error("DynamicComponent", "show failed: hostContainer is null");
            return;
        }

        // The view is built once and reused across show and dismiss cycles; destroy drops it, so
        // the next show after a fresh init builds a new one.
        if (componentView == null) {
            componentView = createView(hostContainer);
            if (componentView == null) {
                Logger.error("DynamicComponent", "show failed: onCreateView returned null");
                return;
            }
        }

        // 如果已有父视图，先移除
        if (componentView.getParent() != null) {
            ((ViewGroup) componentView.getParent()).removeView(componentView);
        }

        // Params are recomputed on every show, so a changed position in the config takes effect
        // the next time the component is shown.
        FrameLayout.LayoutParams layoutParams = createLayoutParams();
        componentView.setLayoutParams(layoutParams);
        hostContainer.addView(componentView);

        Animation showAnimation = createShowAnimation();
        // If an override returns null, onShown runs synchronously; otherwise it runs when the
        // animation ends, after show has already returned and the show callback has fired.
        if (showAnimation != null) {
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onShown();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            componentView.startAnimation(showAnimation);
        } else {
            onShown();
        }

        showing = true;
        Logger.debug("DynamicComponent", "show success, componentId: "
                + (componentInfo != null ? componentInfo.getComponentId() : -1));

        if (callback != null) {
            callback.onComponentShow(createEvent(null));
        }
    }

    @Override
    public void dismiss() {
        // Dismiss before show, or a second dismiss, only logs.
        if (!showing) {
            Logger.warn("DynamicComponent", "dismiss skipped: component is not showing");
            return;
        }

        if (componentView == null) {
            Logger.error("DynamicComponent", "dismiss failed: componentView is null");
            return;
        }

        // Cleared before the exit animation starts, so a repeat dismiss during the fade is
        // ignored.
        showing = false;

        // Captured before the animation because destroy may null the config before the animation
        // ends.
        int componentId = componentInfo != null ? componentInfo.getComponentId() : -1;

        // With an animation, the view is removed and onComponentDismiss fires only when it ends;
        // with none, both happen immediately.
        Animation dismissAnimation = createDismissAnimation();
        if (dismissAnimation != null) {
            dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeComponentView();
                    if (callback != null) {
                        callback.onComponentDismiss(createEvent(null));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            componentView.startAnimation(dismissAnimation);
        } else {
            removeComponentView();
            if (callback != null) {
                callback.onComponentDismiss(createEvent(null));
            }
        }

        Logger.debug("DynamicComponent", "dismiss success, componentId: " + componentId);
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public DynamicComponentInfo getComponentInfo() {
        return componentInfo;
    }

    @Override
    public void destroy() {
        Logger.debug("DynamicComponent", "destroy start");

        // Cancels image updates that ImageLoadCallback has posted but not yet run.
        handler.removeCallbacksAndMessages(null);

        if (componentView != null && hostContainer != null) {
            // The view is removed only if it is still attached to this host; a view already moved
            // elsewhere is left there but forgotten.
            if (componentView.getParent() == hostContainer) {
                hostContainer.removeView(componentView);
            }
            componentView = null;
        }
        // dynamicData and the click counts are not cleared here and survive destroy.
        showing = false;
        countdownComplete = false;
        callback = null;
        hostContainer = null;
        componentInfo = null;
        adInfo = null;

        Logger.debug("DynamicComponent", "destroy success");
    }

    @Override
    public void setCallback(ComponentCallback callback) {
        this.callback = callback;
    }

    /**
     * 创建组件的具体 View
     *
     * @param parent 父容器
     * @return 组件 View，子类在此方法中完成布局加载和视图构建
     */
    public abstract View createView(ViewGroup parent);

    /**
     * 组件显示完成回调（在显示动画结束后调用）
     */
    public abstract void onShown();

    /**
     * 获取组件显示的 LayoutParams
     * <p>
     * 子类可以重写此方法来自定义布局参数
     *
     * @return LayoutParams
     */
    public FrameLayout.LayoutParams createLayoutParams() {
        // Example: position "bottom" gives full width, wrap height and BOTTOM gravity; "center"
        // fills the host and centres; null or any other value gives full width, wrap height and
        // TOP gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int gravity = Gravity.TOP;
        String position = componentInfo != null ? componentInfo.getPosition() : null;
        if ("bottom".equals(position)) {
            gravity = Gravity.BOTTOM;
        } else if ("center".equals(position)) {
            gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        params.gravity = gravity;
        return params;
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        // Null before init and after destroy, which makes inflateLayout return null and loadImage
        // fall back to the placeholder.
        if (hostContainer != null) {
            return hostContainer.getContext();
        }
        return null;
    }

    /**
     * 通过资源 ID 加载布局
     *
     * @param layoutRes 布局资源 ID
     * @return 布局 View，context 为 null 时返回 null
     */
    public View inflateLayout(int layoutRes) {
        Context context = getContext();
        if (context == null) {
            Logger.error("DynamicComponent", "inflateLayout failed: context is null");
            return null;
        }
        // Inflated against the host for its layout params but not attached; show does the
        // attaching.
        return LayoutInflater.from(context).inflate(layoutRes, hostContainer, false);
    }

    /**
     * 加载图片到 ImageView
     *
     * @param url       图片 URL
     * @param imageView 目标 ImageView
     * @param placeholder 占位图资源 ID
     */
    public void loadImage(String url, ImageView imageView, int placeholder) {
        if (imageView == null) {
            return;
        }
        Context context = getContext();
        // With no URL or no context, a non-zero placeholder is set directly; a zero placeholder
        // leaves the view untouched.
        if (!TextUtils.isEmpty(url) && context != null) {
            ImageConfig imageConfig = new ImageConfig.Builder(context).url(url).build();
            // The result comes back through ImageLoadCallback, which posts to this component's
            // handler so the view is changed on the main thread.
            InsightProxy.getInstance().getImageLoader().load(imageConfig, new ImageLoadCallback(this, imageView, placeholder));
        } else {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
        }
    }

    /**
     * 创建显示动画
     * <p>
     * 子类可以重写此方法来自定义显示动画
     *
     * @return 显示动画，返回 null 表示无动画
     */
    public Animation createShowAnimation() {
        // Grows from 80% to full size about the view's centre while fading in, both over 300 ms;
        // true makes the set share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 创建关闭动画
     * <p>
     * 子类可以重写此方法来自定义关闭动画
     *
     * @return 关闭动画，返回 null 表示无动画
     */
    public Animation createDismissAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    @Override
    public void updateDynamicData(Map<String, String> data) {
        // Null or empty input is ignored and does not call onDynamicDataUpdated; otherwise
        // incoming keys overwrite existing ones.
        if (data == null || data.isEmpty()) {
            Logger.warn("DynamicComponent", "updateDynamicData skipped: data is null or empty");
            return;
        }
        dynamicData.putAll(data);
        onDynamicDataUpdated();
        Logger.debug("DynamicComponent", "updateDynamicData: " + data.toString());
    }

    /**
     * 动态数据更新回调
     * <p>
     * 子类可以重写此方法来响应数据更新事件，刷新 UI 等
     */
    public void onDynamicDataUpdated() {
    }

    /**
     * 从动态数据或组件配置中获取奖励秒数
     *
     * @return 奖励秒数字符串，如果没有则返回默认值 "0"
     */
    public String getRewardSeconds() {
        // Precedence: reward_seconds from dynamic data, then app_stay_s from the config, then "0".
        // Example: no dynamic key and app_stay_s "15" gives "15".
        String dynamicDataSeconds = dynamicData.get("reward_seconds");
        if (null != dynamicDataSeconds) {
            return dynamicDataSeconds;
        }

        String componentInfoSeconds = componentInfo != null ? componentInfo.getDataValue("app_stay_s") : null;
        if (null != componentInfoSeconds) {
            return componentInfoSeconds;
        }
        return "0";
    }

    public String replaceRewardSeconds(String text) {
        if (text == null) {
            return "";
        }
        String seconds = getRewardSeconds();
        // Example: "Stay {reward_seconds}s" with 15 seconds gives "Stay 15s"; every occurrence is
        // replaced.
        return text.replace("{reward_seconds}", seconds);
    }

    /**
     * 判断是否达到阅读要求的时间
     *
     * @return true 如果已达到阅读时间要求，否则 false
     */
    public boolean isRewardTimeReached() {
        // True only when page_view_time is present, non-empty, positive after parsing, and at
        // least the reward seconds. Example: reward 15 with page view 20 gives true; page view 0
        // gives false even when the reward is 0.
        String rewardSeconds = getRewardSeconds();
        if (dynamicData != null && dynamicData.containsKey("page_view_time")) {
            String pageViewTime = dynamicData.get("page_view_time");
            if (TextUtils.isEmpty(pageViewTime)) {
                return false;
            }
            int rewardSecondsInt = AdUtils.parseInt(rewardSeconds);
            int pageViewSeconds = AdUtils.parseInt(pageViewTime);
            if (pageViewSeconds > 0 && pageViewSeconds >= rewardSecondsInt) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新剩余阅读时间（递减）
     */
    public void updateRewardSeconds() {
        // Stores the remaining seconds in reward_seconds, which then takes precedence in
        // getRewardSeconds. Example: reward 15 with page view 10 stores "5"; page view 20 stores
        // "0".
        if (dynamicData != null && dynamicData.containsKey("page_view_time")) {
            String pageViewTime = dynamicData.get("page_view_time");
            if (!TextUtils.isEmpty(pageViewTime)) {
                int pageViewSeconds = AdUtils.parseInt(pageViewTime);
                if (pageViewSeconds > 0) {
                    String rewardSeconds = getRewardSeconds();
                    int rewardSecondsInt = AdUtils.parseInt(rewardSeconds);
                    int remaining = Math.max(0, rewardSecondsInt - pageViewSeconds);
                    dynamicData.put("reward_seconds", String.valueOf(remaining));
                }
            }
        }
    }

    /**
     * 尝试完成倒计时（如果达到阅读时间）
     *
     * @return true 如果倒计时已完成，否则 false
     */
    public boolean tryCompleteCountdown() {
        // Once completed this returns false, so the dismiss and the countdown event happen only
        // once until destroy.
        if (countdownComplete) {
            return false;
        }
        if (isRewardTimeReached()) {
            // Latched before dismiss. Without an exit animation onComponentDismiss arrives before
            // the countdown event; with the default fade it arrives after.
            countdownComplete = true;
            dismiss();
            if (callback != null) {
                callback.onComponentCountdownComplete(createEvent("countdown_complete"));
            }
            return true;
        }
        return false;
    }

    /**
     * 增加指定区域的点击次数
     *
     * @param clickArea 点击区域标识
     */
    public void incrementClickCount(String clickArea) {
        if (TextUtils.isEmpty(clickArea)) {
            return;
        }
        // A new area starts at 0, so its first click stores 1.
        Integer count = clickCounts.get(clickArea);
        if (count == null) {
            count = 0;
        }
        clickCounts.put(clickArea, count + 1);
    }

    /**
     * 创建组件事件
     *
     * @param actionType 事件动作类型
     * @return 组件事件
     */
    public ComponentEvent createEvent(String actionType) {
        // The id falls back to -1 without a config; the action type stays null when none is given,
        // as for the show and dismiss events.
        ComponentEvent.Builder builder = new ComponentEvent.Builder(
                componentInfo != null ? componentInfo.getComponentId() : -1)
                .setComponentData(componentInfo)
                .setAdInfo(adInfo);

        if (actionType != null) {
            builder.setActionType(actionType);
        }

        return builder.build();
    }

    /**
     * 上报事件
     *
     * @param eventType 事件类型
     */
    public void reportEvent(String eventType) {
        // Nothing is reported before init or after destroy, when adInfo is null.
        if (adInfo == null) {
            return;
        }
        AdEventReporter.getInstance().reportEvent(adInfo, eventType);
    }
    /**
     * 移除组件视图
     */
    private void removeComponentView() {
        // Does nothing once destroy has nulled the view or the host.
        if (componentView != null && hostContainer != null) {
            hostContainer.removeView(componentView);
        }
    }
}
