/*
 * Builds a reward popup showing the ad's icon, name and description with texts taken from the
 * component's data values, and loops a pressing-finger animation with a ripple near the call to
 * action. createView inflates and binds the views once. The close button dismisses. The CTA button
 * and the content-area interaction both count the click, report it and raise a cta_click event.
 * onShown starts the animation loop, which alternates two stages through the shared animatorSet
 * and pendingStage fields until stopAnimations sets animationStopped, and destroy stops the loop
 * before the base teardown.
 */
package com.ixvovo.openadsdk.template.dynamic.component.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.track.interaction.AdConfigHelper;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.template.dynamic.DynamicComponent;
import com.ixvovo.openadsdk.util.AdUtils;
import com.ixvovo.openadsdk.util.ImageUtils;
import com.ixvovo.openadsdk.util.NetworkUtils;

public class FingerGuideComponent extends DynamicComponent {

    private View popupContent;
    private ImageView appIcon;
    private ImageView closeButton;
    private TextView titleView;
    private TextView appNameView;
    private TextView descView;
    private TextView ctaView;
    private ImageView fingerView;
    private View rippleView;
    /**
     * Holds whichever stage set is running now, so stopAnimations can strip its listeners and
     * cancel it; each stage replaces it before starting.
     */
    private AnimatorSet animatorSet;
    /**
     * Set by stopAnimations and checked at every stage.
     */
    private boolean animationStopped = false;
    /**
     * The next stage posted to fingerView, removed by stopAnimations so a restart runs one loop.
     */
    private Runnable pendingStage;

    @Override
    public View createView(ViewGroup container) {
        View rootView = inflateLayout(R.layout.fanti_one_component_12002);

        if (rootView == null) {
            Logger.error("Component12002", "onCreateView failed: inflateLayout returned null");
            // Returning before the lookups leaves fingerView and rippleView unset on a first call,
            // so the animation methods return at their null checks.
            return null;
        }

        popupContent = rootView.findViewById(R.id.fl_popup_content);
        appIcon = rootView.findViewById(R.id.iv_app_icon);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        appNameView = rootView.findViewById(R.id.tv_app_name);
        descView = rootView.findViewById(R.id.tv_desc);
        ctaView = rootView.findViewById(R.id.tv_cta);
        fingerView = rootView.findViewById(R.id.iv_finger_guide);
        rippleView = rootView.findViewById(R.id.v_finger_ripple);

        if (adInfo == null || componentInfo == null) {
            Logger.error("Component12002", "onCreateView failed: adInfo or config is null");
            // The views are found but left without texts, images or listeners when the ad or its
            // component data is missing; the animation can still run because the finger and ripple
            // views were looked up above.
            return rootView;
        }

        if (appIcon != null) {
            ImageUtils.setCornerRadius(appIcon);
            loadImage(adInfo.getIconUrl(), appIcon, R.drawable.fanti_one_ic_gift_12001);
        }

        if (titleView != null) {
            titleView.setText(buildRewardText(componentInfo.getDataValue("title")));
            // The title is drawn in fake bold only when NetworkUtils reports no network.
            if (!NetworkUtils.isAvailable()) {
                titleView.getPaint().setFakeBoldText(true);
            }
        }

        String adDesc = AdUtils.getDescription(adInfo);
        String adTitle = AdUtils.getAppName(adInfo);
        String defaultTitle = componentInfo.getDataValue("default_title");

        // The name falls back in order: app name, then ad description, then the default_title
        // value, then an empty string when that value is absent. For example, an ad with no app
        // name and the description "Fast VPN" shows "Fast VPN".
        if (TextUtils.isEmpty(adTitle)) {
            if (!TextUtils.isEmpty(adDesc)) {
                adTitle = adDesc;
            } else {
                adTitle = defaultTitle != null ? defaultTitle : "";
            }
        }

        if (appNameView != null) {
            appNameView.setText(adTitle);
        }

        if (descView != null) {
            boolean hasTitleSubtitle = !TextUtils.isEmpty(adInfo.getTitle()) &&
                    !TextUtils.isEmpty(adInfo.getSubtitle());
            // The ad's own description is used only when it is non-empty and the ad has both a
            // title and a subtitle; every other case shows default_desc.
            String descText = !TextUtils.isEmpty(adDesc) && hasTitleSubtitle ? adDesc : componentInfo.getDataValue("default_desc");
            descView.setText(descText);
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (ctaView != null) {
            ctaView.setText(componentInfo.getDataValue("cta_text"));
            ctaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button click counts under comp_guide_click, whereas handleCtaClick counts
                    // under comp_guide_slide; both report comp_guide_click.
                    incrementClickCount("comp_guide_click");
                    reportEvent("comp_guide_click");

                    if (callback != null && componentInfo != null) {
                        callback.onEvent(createEvent("cta_click"));
                    }

                    String stayS = componentInfo != null ? componentInfo.getDataValue("app_stay_s") : null;
                    // With no app_stay_s value the popup closes right after the click; any
                    // non-empty value leaves it open here.
                    if (stayS == null || stayS.isEmpty()) {
                        dismiss();
                    }
                }
            });
        }

        // Interaction on the content area runs the slide handler
        AdConfigHelper.bindInteraction(popupContent, adInfo, () -> handleCtaClick());

        Logger.info("Component12002", "onCreateView success, componentId: " + componentInfo.getComponentId());
        return rootView;
    }

    /**
     * Substitutes the reward seconds for every {reward_seconds} in the template and colours the
     * first substituted value. The index found before replacing stays valid because no text ahead
     * of the first placeholder changes. With template "Get {reward_seconds}s" and seconds "30",
     * index 4 gives "Get 30s" with the span from 4 to 6. A null template yields an empty string.
     */
    private CharSequence buildRewardText(String template) {
        if (template == null) {
            return "";
        }

        String rewardSeconds = getRewardSeconds();
        int placeholderIndex = template.indexOf("{reward_seconds}");
        String replaced = template.replace("{reward_seconds}", rewardSeconds);

        // With no placeholder there is nothing to colour, so plain text is returned.
        if (placeholderIndex < 0) {
            return replaced;
        }

        SpannableString spannable = new SpannableString(replaced);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF0000")),
                placeholderIndex,
                placeholderIndex + rewardSeconds.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    /**
     * Runs for the content-area interaction bound in createView. The callback field is read once
     * into a local so the null check and the call use the same reference.
     */
    private void handleCtaClick() {
        incrementClickCount("comp_guide_slide");
        reportEvent("comp_guide_click");

        ComponentCallback callback = this.callback;
        if (callback != null && componentInfo != null) {
            callback.onEvent(createEvent("cta_click"));
        }

        String stayS = componentInfo != null ? componentInfo.getDataValue("app_stay_s") : null;
        if (stayS == null || stayS.isEmpty()) {
            dismiss();
        }
    }

    /**
     * First stage: hides the ripple and shrinks the finger to 85% over 220 ms with acceleration,
     * then posts startFingerAnimation after a 200 ms pause. With the 380 ms second stage and its
     * 500 ms pause, one full loop lasts 1300 ms.
     */
    private void startPulseAnimation() {
        if (animationStopped || fingerView == null || rippleView == null) {
            return;
        }

        rippleView.setAlpha(0f);

        ObjectAnimator fingerScaleXDown = ObjectAnimator.ofFloat(fingerView, "scaleX", 1.0f, 0.85f);
        ObjectAnimator fingerScaleYDown = ObjectAnimator.ofFloat(fingerView, "scaleY", 1.0f, 0.85f);

        AnimatorSet downSet = new AnimatorSet();
        downSet.playTogether(fingerScaleXDown, fingerScaleYDown);
        downSet.setDuration(220);
        downSet.setInterpolator(new AccelerateInterpolator());
        downSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Rechecking the flag here stops a stage that ended after stopAnimations from
                // scheduling another one.
                if (animationStopped || fingerView == null || rippleView == null) {
                    return;
                }
                // The assignment runs before posting, so pendingStage always names the last posted
                // stage for stopAnimations to remove.
                fingerView.postDelayed(pendingStage = new Runnable() {
                    @Override
                    public void run() {
                        startFingerAnimation();
                    }
                }, 200);
            }
        });

        animatorSet = downSet;
        animatorSet.start();
    }

    /**
     * Second stage: over 380 ms with deceleration, grows the finger back to full size while the
     * ripple expands from half to full scale and fades in and out, peaking halfway through its
     * progress. It then posts startPulseAnimation after 500 ms.
     */
    private void startFingerAnimation() {
        if (animationStopped || fingerView == null || rippleView == null) {
            return;
        }

        // Ripple properties are reset before the animators start so each stage begins from the
        // same state, whatever the previous run left.
        rippleView.setScaleX(0.5f);
        rippleView.setScaleY(0.5f);
        rippleView.setAlpha(0f);

        ObjectAnimator fingerScaleXUp = ObjectAnimator.ofFloat(fingerView, "scaleX", 0.85f, 1.0f);
        ObjectAnimator fingerScaleYUp = ObjectAnimator.ofFloat(fingerView, "scaleY", 0.85f, 1.0f);
        ObjectAnimator rippleScaleX = ObjectAnimator.ofFloat(rippleView, "scaleX", 0.5f, 1.0f);
        ObjectAnimator rippleScaleY = ObjectAnimator.ofFloat(rippleView, "scaleY", 0.5f, 1.0f);
        ObjectAnimator rippleAlpha = ObjectAnimator.ofFloat(rippleView, "alpha", 0f, 1f, 0f);

        AnimatorSet upSet = new AnimatorSet();
        upSet.playTogether(fingerScaleXUp, fingerScaleYUp, rippleScaleX, rippleScaleY, rippleAlpha);
        upSet.setDuration(380);
        upSet.setInterpolator(new DecelerateInterpolator());
        upSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationStopped || fingerView == null) {
                    return;
                }
                fingerView.postDelayed(pendingStage = new Runnable() {
                    @Override
                    public void run() {
                        startPulseAnimation();
                    }
                }, 500);
            }
        });

        animatorSet = upSet;
        animatorSet.start();
    }

    /**
     * Stopping first cancels any running stage and posted runnable so two loops never overlap; the
     * flag is then cleared because stopAnimations sets it.
     */
    private void restartAnimation() {
        if (fingerView == null || rippleView == null) {
            return;
        }
        stopAnimations();
        animationStopped = false;
        startPulseAnimation();
    }

    private void stopAnimations() {
        animationStopped = true;
        if (animatorSet != null) {
            // Listeners are removed before cancel, since cancelling fires onAnimationEnd, which
            // would otherwise try to schedule the next stage.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        if (fingerView != null) {
            fingerView.removeCallbacks(pendingStage);
            // Scales return to 1 and the ripple is hidden so a stopped or restarted loop leaves no
            // half-pressed finger.
            fingerView.setScaleX(1.0f);
            fingerView.setScaleY(1.0f);
        }
        if (rippleView != null) {
            rippleView.setScaleX(1.0f);
            rippleView.setScaleY(1.0f);
            rippleView.setAlpha(0f);
        }
    }

    @Override
    public void onShown() {
        reportEvent("comp_guide_expose");
        // Each showing restarts the loop from its first stage.
        restartAnimation();
    }

    @Override
    public void destroy() {
        // Removes the posted stage and cancels the running set while the views are still held,
        // before the base teardown runs.
        stopAnimations();
        super.destroy();
    }

    @Override
    public void onDynamicDataUpdated() {
        // updateRewardSeconds runs before the title is rebuilt from its template, so the
        // placeholder is located and coloured anew rather than patched; tryCompleteCountdown runs
        // last.
        updateRewardSeconds();

        if (titleView != null && componentInfo != null) {
            titleView.setText(buildRewardText(componentInfo.getDataValue("title")));
        }
        tryCompleteCountdown();
    }
}
