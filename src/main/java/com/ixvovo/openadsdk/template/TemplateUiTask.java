/*
 * Packs a UI continuation and its two arguments into one Runnable, with the untyped fields cast
 * according to index when it runs. Index 0 passes a render callback and a Bitmap to
 * ImageLoadCallback.notifySuccess. Index 1 passes a callback and a String to notifyFailure. Any
 * other index attaches a template to a container through BaseAdTemplate.runAttachToContainer.
 */
package com.ixvovo.openadsdk.template;

import android.graphics.Bitmap;
import android.view.ViewGroup;

/**
 * Runs one of three UI continuations chosen by index.
 */
public final class TemplateUiTask implements Runnable {

    public final int index;
    public final Object first;
    public final Object second;

    public TemplateUiTask(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Callers must store arguments of the types the chosen index casts to; a mismatch throws
        // ClassCastException only when run.
        switch (index) {
            case 0:
                ImageLoadCallback.notifySuccess((BaseAdTemplate.RenderCallback) first,
                        (Bitmap) second);
                return;
            case 1:
                ImageLoadCallback.notifyFailure((BaseAdTemplate.RenderCallback) first,
                        (String) second);
                return;
            default:
                BaseAdTemplate.runAttachToContainer((BaseAdTemplate) first, (ViewGroup) second);
        }
    }
}
