/*
 * Routes a shake trigger to one of two receivers, chosen by the kind value fixed at construction.
 */
package com.ixvovo.openadsdk.interaction.handler;

import com.ixvovo.openadsdk.trigger.TriggerCallback;
import com.ixvovo.openadsdk.template.rendering.splash.widget.SplashTemplate;

public final class ShakeCallback implements TriggerCallback {

    public final int kind;
    public final Object target;

    public ShakeCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onTrigger() {
        // Kind 0 runs a ViewInteractionHandler's interaction; any other kind goes to
        // SplashTemplate, and a target of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                ((ViewInteractionHandler) target).handleInteraction();
                break;
            default:
                SplashTemplate.handleShake((SplashTemplate) target);
                break;
        }
    }
}
