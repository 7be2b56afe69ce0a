/*
 * Calls one of two static BaseAdTemplate methods from a Runnable: index 0 calls runHideImageView
 * and every other value calls runInitViews, both on the stored template.
 */
package com.ixvovo.openadsdk.template;

/**
 * Runs one of two BaseAdTemplate actions chosen by a stored index.
 */
public final class IndexedRunnable implements Runnable {
    public final int index;
    public final BaseAdTemplate template;

    public IndexedRunnable(BaseAdTemplate template, int index) {
        this.index = index;
        this.template = template;
    }

    @Override
    public final void run() {
        // Any index other than 0, negatives included, falls through to runInitViews.
        switch (this.index) {
            case 0:
                BaseAdTemplate.runHideImageView(this.template);
                return;
            default:
                BaseAdTemplate.runInitViews(this.template);
                return;
        }
    }
}
