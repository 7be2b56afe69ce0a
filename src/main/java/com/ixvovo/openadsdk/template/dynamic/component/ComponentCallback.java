/*
 * Listener a component notifies when it shows, is dismissed, finishes a countdown, or raises an
 * action event.
 */
package com.ixvovo.openadsdk.template.dynamic.component;

import com.ixvovo.openadsdk.template.dynamic.ComponentEvent;

public interface ComponentCallback {
    void onComponentShow(ComponentEvent event);

    void onComponentDismiss(ComponentEvent event);

    void onComponentCountdownComplete(ComponentEvent event);

    /**
     * "cta_click" or "ad_close".
     */
    void onEvent(ComponentEvent event);
}
