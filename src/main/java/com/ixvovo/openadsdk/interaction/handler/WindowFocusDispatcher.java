/*
 * Routes window focus changes to one of two receivers, chosen by the kind value fixed at
 * construction.
 */
package com.ixvovo.openadsdk.interaction.handler;

import android.view.ViewTreeObserver;

import com.ixvovo.openadsdk.template.BaseAdTemplate;

public final class WindowFocusDispatcher implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final int kind;
    public final Object target;

    public WindowFocusDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Kind 0 calls VideoInteractionHandler.dispatchWindowFocus; any other kind goes to
        // BaseAdTemplate, and a target of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                VideoInteractionHandler.dispatchWindowFocus((VideoInteractionHandler) target, hasFocus);
                break;
            default:
                BaseAdTemplate.handleWindowFocus((BaseAdTemplate) target, hasFocus);
                break;

        }
    }
}
