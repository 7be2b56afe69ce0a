/*
 * Builds a reward popup with the ad's icon, name and description, a bold title, a CTA and a tip,
 * with texts taken from the component's data values. createView binds everything once. The close
 * button only dismisses. The CTA button and the content-area interaction both count the click,
 * report comp_guide_click and raise a cta_click event. onShown reports exposure, and
 * onDynamicDataUpdated rewrites the title with the current reward seconds.
 */
package com.ixvovo.openadsdk.template.dynamic.component.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.track.interaction.AdConfigHelper;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.template.dynamic.DynamicComponent;
import com.ixvovo.openadsdk.util.AdUtils;
import com.ixvovo.openadsdk.util.ImageUtils;

public class PopupGuideComponent extends DynamicComponent {

    private View popupContent;
    private ImageView appIcon;
    private ImageView closeButton;
    private TextView titleView;
    private TextView appNameView;
    private TextView descView;
    private TextView ctaView;
    private TextView tipView;

    @Override
    public View createView(ViewGroup container) {
        View rootView = inflateLayout(R.layout.fanti_one_component_12001);

        if (rootView == null) {
            Logger.error("Component12001", "onCreateView failed: inflateLayout returned null");
            return null;
        }

        popupContent = rootView.findViewById(R.id.fl_popup_content);
        appIcon = rootView.findViewById(R.id.iv_app_icon);
        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        appNameView = rootView.findViewById(R.id.tv_app_name);
        descView = rootView.findViewById(R.id.tv_desc);
        ctaView = rootView.findViewById(R.id.tv_cta);
        tipView = rootView.findViewById(R.id.tv_tip);

        if (adInfo == null || componentInfo == null) {
            Logger.error("Component12001", "onCreateView failed: adInfo or config is null");
            // When the ad or component data is missing, the inflated views are returned unfilled
            // and without listeners.
            return rootView;
        }

        // Icon corners use a fixed radius of 10.0f.
        ImageUtils.setCornerRadius(appIcon, 10.0f);

        loadImage(adInfo.getIconUrl(), appIcon, R.drawable.fanti_one_ic_gift_12001);

        if (titleView != null) {
            titleView.setText(replaceRewardSeconds(componentInfo.getDataValue("title")));
            titleView.getPaint().setFakeBoldText(true);
        }

        String adDesc = AdUtils.getDescription(adInfo);
        String adTitle = AdUtils.getAppName(adInfo);
        // The name falls back from the app name to the ad description, then to the default_title
        // value as returned.
        if (TextUtils.isEmpty(adTitle)) {
            if (!TextUtils.isEmpty(adDesc)) {
                adTitle = adDesc;
            } else {
                adTitle = componentInfo.getDataValue("default_title");
            }
        }

        if (appNameView != null) {
            appNameView.setText(adTitle);
        }

        if (descView != null) {
            boolean hasTitleSubtitle = !TextUtils.isEmpty(adInfo.getTitle()) &&
                    !TextUtils.isEmpty(adInfo.getSubtitle());
            // The ad description shows only if it is non-empty and the ad has both a title and a
            // subtitle; otherwise default_desc is shown.
            String descText = !TextUtils.isEmpty(adDesc) && hasTitleSubtitle ? adDesc : componentInfo.getDataValue("default_desc");
            descView.setText(descText);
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
                    // An absent or empty app_stay_s closes the popup after the click; a non-empty
                    // value keeps it open here.
                    if (stayS == null || stayS.isEmpty()) {
                        dismiss();
                    }
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        if (tipView != null) {
            tipView.setText(componentInfo.getDataValue("tip_text"));
        }

        // Interaction on the content area runs the slide handler
        AdConfigHelper.bindInteraction(popupContent, adInfo, () -> handleCtaClick());

        Logger.info("Component12001", "onCreateView success, componentId: " + componentInfo.getComponentId());
        return rootView;
    }

    /**
     * Handles the content-area interaction. The callback field is copied to a local so its check
     * and its call see the same reference.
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

    @Override
    public void onShown() {
        reportEvent("comp_guide_expose");
    }

    @Override
    public void onDynamicDataUpdated() {
        // Reward seconds are updated before the title is rebuilt from the template, so the
        // placeholder is substituted afresh each time; tryCompleteCountdown runs after that.
        updateRewardSeconds();
        
        if (titleView != null && componentInfo != null) {
            titleView.setText(replaceRewardSeconds(componentInfo.getDataValue("title")));
        }
        tryCompleteCountdown();
    }
}
