package com.ixvovo.openadsdk.template.rendering;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.AdError;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.ixvovo.openadsdk.template.BaseAdTemplate;
import com.ixvovo.openadsdk.template.dynamic.ComponentEvent;
import com.ixvovo.openadsdk.template.dynamic.ComponentFactory;
import com.ixvovo.openadsdk.template.dynamic.DynamicComponent;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.view.InsightAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The template every FanTi ad format uses: the video (if any) under its image or cover, the ad
 * label and DSP logo at the bottom left, a mute button for video at the top left, and a close
 * button at the top right. A touch on the ad is a click; shake ads get a shake hint.
 * <p>
 * The ad's dynamic components are shown over it while it is on screen: guides (12001, 12002) at
 * once, the retain dialog (12003) when the user first asks to close. Every second they get the
 * seconds viewed since the last update as "page_view_time"; their CTA is an ad click and their
 * "ad_close" closes the ad.
 */
public class MaterialTemplate extends BaseAdTemplate {

    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_REWARD = 2;
    public static final int TYPE_TABLE_SCREEN = 3;
    public static final int TYPE_FEED = 4;

    private final int templateType;
    private Runnable onClosed;
    private Runnable onRendered;
    protected TextView closeView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<DynamicComponent> components = new ArrayList<>();
    private DynamicComponent retainDialog;
    private boolean componentsStarted;
    private boolean retainShown;

    private final Runnable viewTicker = new Runnable() {
        @Override
        public void run() {
            for (DynamicComponent component : new ArrayList<>(components)) {
                component.updateDynamicData(Collections.singletonMap("page_view_time", "1"));
            }
            handler.postDelayed(this, 1000L);
        }
    };

    private final ComponentCallback componentCallback = new ComponentCallback() {
        @Override
        public void onComponentShow(ComponentEvent event) {
        }

        @Override
        public void onComponentDismiss(ComponentEvent event) {
        }

        @Override
        public void onComponentCountdownComplete(ComponentEvent event) {
        }

        @Override
        public void onEvent(ComponentEvent event) {
            if ("cta_click".equals(event.getActionType())) {
                handleClickRelease(adView, true);
            } else if ("ad_close".equals(event.getActionType())) {
                close();
            }
        }
    };

    public MaterialTemplate(Context context, InsightAdView adView, AdSlot adSlot, INativeAd nativeAd, int templateType) {
        super(context, adView, adSlot, nativeAd);
        this.templateType = templateType;
    }

    /**
     * Runs after the ad is closed or its render failed, for the owner to take its window away.
     */
    public void setOnClosed(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    /**
     * Runs once, right after the first render success is reported.
     */
    public void setOnRendered(Runnable onRendered) {
        this.onRendered = onRendered;
    }

    @Override
    public void onRenderSuccess() {
        boolean first = !renderReported;
        super.onRenderSuccess();
        if (first && onRendered != null) {
            onRendered.run();
        }
    }

    @Override
    public void notifyRenderFailed(AdError error) {
        super.notifyRenderFailed(error);
        if (onClosed != null) {
            onClosed.run();
        }
    }

    @Override
    public int getTemplateType() {
        return templateType;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public InsightPlayerView createPlayerView() {
        if (nativeAd.getVideoInfo() == null || nativeAd.getVideoInfo().getUrl() == null
                || nativeAd.getVideoInfo().getUrl().isEmpty()) {
            return null;
        }
        InsightPlayerView player = new InsightPlayerView(context);
        player.setVisibility(View.GONE);
        adView.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return player;
    }

    @Override
    public ImageView createImageView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    private LinearLayout badge;

    private LinearLayout badge() {
        if (badge == null) {
            badge = new LinearLayout(context);
            badge.setOrientation(LinearLayout.HORIZONTAL);
            badge.setGravity(Gravity.CENTER_VERTICAL);
            badge.setBackgroundColor(Color.parseColor("#66000000"));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            adView.addView(badge, lp);
        }
        return badge;
    }

    @Override
    public ImageView createLogoView() {
        ImageView logo = new ImageView(context);
        badge().addView(logo, new LinearLayout.LayoutParams(dp(14), dp(14)));
        return logo;
    }

    @Override
    public TextView createLabelView() {
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge().addView(label);
        return label;
    }

    @Override
    public ImageView createMuteButton() {
        if (playerView == null) {
            return null;
        }
        ImageView mute = new ImageView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.START);
        lp.setMargins(dp(8), dp(8), 0, 0);
        adView.addView(mute, lp);
        return mute;
    }

    /**
     * The close button ("关闭"); a template may put another view in its place.
     */
    protected TextView createCloseView() {
        TextView close = createCornerButton(this::requestClose);
        close.setText("关闭");
        return close;
    }

    /**
     * A button in the close button's style (white on translucent black) that runs onClick when
     * tapped; the caller sets its text.
     */
    protected TextView createCornerButton(Runnable onClick) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#66000000"));
        button.setPadding(dp(8), dp(4), dp(8), dp(4));
        button.setOnClickListener(v -> onClick.run());
        return button;
    }

    /**
     * Shake ads get a shake hint that listens while shown.
     */
    protected void addShakeHint() {
        addShakeView(adView);
    }

    @Override
    public void bindExtraViews() {
        setTouchListener(adView);
        addShakeHint();
        closeView = createCloseView();
        if (closeView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
            lp.setMargins(0, dp(8), dp(8), 0);
            adView.addView(closeView, lp);
        }
    }

    /**
     * Closes the ad, or first shows the retain dialog when the ad has one.
     */
    protected void requestClose() {
        if (retainDialog != null && !retainShown) {
            retainShown = true;
            retainDialog.show();
            return;
        }
        close();
    }

    private void startComponents() {
        if (componentsStarted || !(nativeAd instanceof NativeAdData)) {
            return;
        }
        componentsStarted = true;
        for (DynamicComponentInfo info : ((NativeAdData) nativeAd).getComponents()) {
            DynamicComponent component = ComponentFactory.create(info.getComponentId());
            if (component == null) {
                continue;
            }
            component.init(adView, info, (NativeAdData) nativeAd);
            component.setCallback(componentCallback);
            components.add(component);
            if (info.getComponentId() == ComponentFactory.RETAIN_DIALOG) {
                retainDialog = component;
            } else {
                component.show();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startComponents();
        handler.removeCallbacks(viewTicker);
        if (!components.isEmpty()) {
            handler.postDelayed(viewTicker, 1000L);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(viewTicker);
    }

    @Override
    public void destroy() {
        handler.removeCallbacks(viewTicker);
        for (DynamicComponent component : components) {
            component.destroy();
        }
        components.clear();
        retainDialog = null;
        super.destroy();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
