/*
 * Builds and drives one rendered ad template. The constructor asks the subclass for a container
 * view and then a template view. If either is null it reports error 20004 or 20006 to the listener
 * and stops; otherwise it attaches an exposure monitor to the container. show reports render start
 * and posts the template's render task, and renderInto places the template in a caller's
 * container. On exposure the renderer reports a show and tells the listener; half a second later
 * it hands the ad to the exposure helper, whose completion sets the template's click enablement.
 * release reports destruction, drops pending messages and destroys the template.
 */
package com.ixvovo.openadsdk.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.listener.ITemplateInteractionListener;
import com.ixvovo.openadsdk.common.AdClickUtils;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.report.AdEventReporter;
import com.ixvovo.openadsdk.report.ExposureCallback;
import com.ixvovo.openadsdk.report.exposure.ExposureHelper;
import com.ixvovo.openadsdk.report.monitor.ExposureMonitor;
import com.ixvovo.openadsdk.view.InsightAdView;

/**
 * 广告模板渲染器基类
 */
public abstract class BaseTemplateRenderer {
    public static String tag = "BaseTemplateRenderer";
    protected Context context;
    protected AdSlot slot;
    protected INativeAd nativeAd;
    protected InsightAdView adView;
    protected BaseAdTemplate templateView;
    private ITemplateInteractionListener listener;
    /**
     * Bound to the main looper, so the delayed exposure step and the template update both run on
     * the UI thread; message 1000 is the only one it acts on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                handler.removeCallbacksAndMessages(1000);
                triggerExposure();
            }
        }
    };

    /**
     * 释放资源
     */
    public void release() {
        // Destroy is reported only for ads that are NativeAdData; other INativeAd types skip the
        // report but still get the cleanup below.
        if (nativeAd instanceof NativeAdData) {
            AdEventReporter.getInstance().onAdDestroy((NativeAdData) nativeAd);
        }
        // A null token clears every pending message, which cancels a queued 1000, so no exposure
        // step runs after release.
        handler.removeCallbacksAndMessages(null);
        if (templateView != null) {
            templateView.destroy();
            // With the template nulled, later show, renderInto, setListener and updateAdState
            // calls do nothing to the view.
            templateView = null;
        }
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param slot     广告槽位信息
     * @param nativeAd 原生广告数据
     */
    public BaseTemplateRenderer(Context context, AdSlot slot,
                                INativeAd nativeAd, ITemplateInteractionListener listener) {
        tag = getClass().getSimpleName();
        this.context = context;
        this.slot = slot;
        this.nativeAd = nativeAd;
        this.listener = listener;

        // 创建广告容器
        adView = createAdView(context);
        // Either early return leaves the renderer inert: with no container, no template is
        // created; with no template, no exposure monitor is attached. The listener, if present,
        // gets the error.
        if (adView == null) {
            if (this.listener != null) {
                this.listener.onAdRenderFail(new AdError(20004, "根视图为空"));
            }
            return;
        }

        // 创建模板视图
        templateView = createTemplateView(context);
        if (templateView == null) {
            if (this.listener != null) {
                this.listener.onAdRenderFail(new AdError(20006, "无匹配模板"));
            }
            return;
        }
        // The template starts with the listener passed to the constructor; setListener later
        // replaces it on both objects.
        templateView.setInteractionListener(listener);

        // Reached only once both views exist.
        setupExposureMonitor();
    }

    /**
     * 创建广告容器
     *
     * @param context 上下文
     * @return 广告容器
     */
    public abstract InsightAdView createAdView(Context context);

    /**
     * 创建模板视图
     *
     * @param context 上下文
     * @return 模板视图
     */
    public abstract BaseAdTemplate createTemplateView(Context context);

    /**
     * Render start is reported before the template's render task is posted; if no template exists,
     * only the report happens.
     */
    public void show() {
        if (nativeAd instanceof NativeAdData) {
            AdEventReporter.getInstance().reportRenderStart((NativeAdData) nativeAd);
        }
        if (templateView != null) {
            templateView.postRenderTask();
        }
    }

    /**
     * 渲染广告模板到指定容器
     *
     * @param container 目标容器
     */
    public void renderInto(ViewGroup container) {
        // Does nothing when template creation failed or release has run.
        if (templateView != null) {
            templateView.renderIntoGroup(container);
        }
    }

    private void setupExposureMonitor() {
        if (adView == null) {
            return;
        }
        ExposureMonitor monitor = new ExposureMonitor(new ExposureCallback() {
            @Override
            public void onShowDuration(long duration) {
            }

            @Override
            public void onExposure() {
                // Each exposure callback reports a show and notifies the listener with the
                // container view before scheduling the delayed step.
                AdEventReporter.getInstance().reportShow(nativeAd);
                Logger.debug(tag, "exposure " + listener);
                if (listener != null) {
                    listener.onAdShow(adView);
                }
                // Message 1000 arrives half a second after exposure, unless release runs first,
                // and handleMessage then calls triggerExposure.
                handler.sendEmptyMessageDelayed(1000, 500L);
            }
        });
        // The container holds the monitor from here; the renderer keeps no other reference to it.
        adView.setAdMonitor(monitor);
    }

    /**
     * Replaces the listener used by later exposure callbacks and forwards it to the template if
     * one exists.
     */
    public void setListener(ITemplateInteractionListener listener) {
        this.listener = listener;
        if (templateView != null) {
            templateView.setInteractionListener(listener);
        }
    }

    /**
     * nativeAd must be a NativeAdData here. A null slot falls back to an empty slot id, and the
     * lambda captures the cast ad so the helper's completion refreshes click state for that ad.
     */
    private void triggerExposure() {
        NativeAdData ad = (NativeAdData) nativeAd;
        String slotId = slot != null ? slot.getSlotId() : "";
        ExposureHelper.onExposed(ad, slotId, () -> updateAdState(ad));
    }

    /**
     * The enabled flag comes from AdClickUtils for this ad; once the template has been released,
     * nothing is updated.
     */
    private void updateAdState(NativeAdData ad) {
        boolean enableClick = AdClickUtils.isClickEnabled(ad);
        if (templateView != null) {
            templateView.setClickEnabled(enableClick);
        }
    }
}
