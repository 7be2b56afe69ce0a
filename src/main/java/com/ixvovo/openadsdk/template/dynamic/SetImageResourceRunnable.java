/*
 * Main-thread step that sets the owner's placeholder resource on its ImageView; it is posted only
 * when the placeholder is non-zero.
 */
package com.ixvovo.openadsdk.template.dynamic;

class SetImageResourceRunnable implements Runnable {

    final ImageLoadCallback owner;

    SetImageResourceRunnable(ImageLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageView.setImageResource(owner.placeholder);
    }
}
