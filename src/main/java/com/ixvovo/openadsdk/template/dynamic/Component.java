/*
 * Contract for an overlay tied to one ad: init supplies the host container, settings and ad, then
 * show, dismiss and destroy drive it, and a callback reports its events.
 */
package com.ixvovo.openadsdk.template.dynamic;

import android.view.ViewGroup;

import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;
import com.ixvovo.openadsdk.template.dynamic.component.ComponentCallback;

import java.util.Map;

/**
 * A dynamic component shown over an ad.
 */
public interface Component {
    void init(ViewGroup hostContainer, DynamicComponentInfo componentInfo, NativeAdData adInfo);

    void show();

    void dismiss();

    boolean isShowing();

    DynamicComponentInfo getComponentInfo();

    void destroy();

    void setCallback(ComponentCallback callback);

    void updateDynamicData(Map<String, String> data);
}
