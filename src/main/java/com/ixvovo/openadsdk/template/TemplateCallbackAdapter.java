/*
 * Adapts TriggerCallback.onTrigger to two static BaseAdTemplate hooks, with the target template
 * and the index fixed at construction so the choice cannot change later.
 */
package com.ixvovo.openadsdk.template;

import com.ixvovo.openadsdk.trigger.TriggerCallback;

/**
 * Runs one of two {@link BaseAdTemplate} callback actions chosen by index.
 */
public final class TemplateCallbackAdapter implements TriggerCallback {

    public final int index;
    public final BaseAdTemplate template;

    public TemplateCallbackAdapter(BaseAdTemplate template, int index) {
        this.index = index;
        this.template = template;
    }

    @Override
    public final void onTrigger() {
        // Index 0 goes to runOnShake; any other value, negatives included, goes to
        // runEnableClickAndRefresh.
        switch (index) {
            case 0:
                BaseAdTemplate.runOnShake(template);
                return;
            default:
                BaseAdTemplate.runEnableClickAndRefresh(template);
                return;
        }
    }
}
