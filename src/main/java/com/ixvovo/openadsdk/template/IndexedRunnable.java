package com.ixvovo.openadsdk.template;

/**
 * Runs one of two BaseTemplate actions chosen by a stored index.
 */
public final class IndexedRunnable implements java.lang.Runnable {
    public final int index;
    public final BaseTemplate component;

    public IndexedRunnable(BaseTemplate component, int index) {
        this.index = index;
        this.component = component;
    }

    @Override
    public final void run() {
        // Index 0 hides the image view. Any other index, not only 1, runs view initialisation.
        switch (this.index) {
            case 0:
                BaseTemplate.runHideImageView(this.component);
                return;
            default:
                BaseTemplate.runInitViews(this.component);
                return;
        }
    }
}
