/*
 * Builds a retention dialog with a bold title and two bold buttons, whose texts come from the
 * component's data values. Confirm counts and reports comp_retain_confirm and raises cta_click.
 * Cancel counts and raises ad_close. The close icon only dismisses. The dialog reports
 * comp_retain_expose when shown and rewrites its title when dynamic data changes.
 */
package com.ixvovo.openadsdk.template.dynamic.component.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.openadsdk.R;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;
import com.ixvovo.openadsdk.template.dynamic.DynamicComponent;

public class RetainDialogComponent extends DynamicComponent {

    private ImageView closeButton;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;

    @Override
    public View createView(ViewGroup container) {
        View rootView = inflateLayout(R.layout.fanti_one_component_12003);

        if (rootView == null) {
            Logger.error("Component12003", "onCreateView failed: inflateLayout returned null");
            return null;
        }

        closeButton = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        confirmView = rootView.findViewById(R.id.tv_confirm);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        // When the ad or component data is missing, the views are returned unfilled and without
        // listeners.
        if (adInfo == null || componentInfo == null) {
            Logger.error("Component12003", "onCreateView failed: adInfo or config is null");
            return rootView;
        }

        if (titleView != null) {
            titleView.setText(replaceRewardSeconds(componentInfo.getDataValue("title")));
            titleView.getPaint().setFakeBoldText(true);
        }

        if (confirmView != null) {
            confirmView.setText(componentInfo.getDataValue("confirm_text"));
            confirmView.getPaint().setFakeBoldText(true);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incrementClickCount("comp_retain_confirm");
                    reportEvent("comp_retain_confirm");

                    // The callback is read once into a local so the null check and the call use
                    // one reference.
                    ComponentCallback callback = RetainDialogComponent.this.callback;
                    if (callback != null && componentInfo != null) {
                        callback.onEvent(createEvent("cta_click"));
                    }

                    String stayS = componentInfo != null ? componentInfo.getDataValue("app_stay_s") : null;
                    // TextUtils.isEmpty treats null and an empty string alike, and either one
                    // closes the dialog; a value such as "5" leaves it open here.
                    if (TextUtils.isEmpty(stayS)) {
                        dismiss();
                    }
                }
            });
        }

        if (cancelView != null) {
            cancelView.setText(componentInfo.getDataValue("cancel_text"));
            cancelView.getPaint().setFakeBoldText(true);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    incrementClickCount("comp_retain_cancel");
                    ComponentCallback callback = RetainDialogComponent.this.callback;
                    if (callback != null && componentInfo != null) {
                        // Cancel raises ad_close rather than cta_click, and it is only counted,
                        // not reported.
                        callback.onEvent(createEvent("ad_close"));
                    }
                    // Unlike confirm, cancel always dismisses, whether or not a callback was
                    // notified.
                    dismiss();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon dismisses with no count, no report and no callback event.
                    dismiss();
                }
            });
        }

        Logger.info("Component12003", "onCreateView success, componentId: " + componentInfo.getComponentId());
        return rootView;
    }

    @Override
    public void onShown() {
        reportEvent("comp_retain_expose");
    }

    @Override
    public void onDynamicDataUpdated() {
        // The reward seconds are updated before the title is rebuilt from its template, and
        // tryCompleteCountdown runs last.
        updateRewardSeconds();
        
        if (titleView != null && componentInfo != null) {
            titleView.setText(replaceRewardSeconds(componentInfo.getDataValue("title")));
        }
        tryCompleteCountdown();
    }
}
