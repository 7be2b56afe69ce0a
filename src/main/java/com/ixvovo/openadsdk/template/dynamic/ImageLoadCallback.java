/*
 * Image loader callback for DynamicComponent.loadImage that moves every view update onto the
 * component's main-thread handler. A usable bitmap is posted for display. A failure, or a null or
 * recycled bitmap, posts the placeholder instead, unless the placeholder id is 0, in which case
 * the view is left as it was.
 */
package com.ixvovo.openadsdk.template.dynamic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixvovo.openadsdk.image.IImageCallBack;
import com.ixvovo.openadsdk.log.Logger;

class ImageLoadCallback implements IImageCallBack {

    final DynamicComponent component;
    final ImageView imageView;
    final int placeholder;

    ImageLoadCallback(DynamicComponent component, ImageView imageView, int placeholder) {
        this.component = component;
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    public void onFailure(String message) {
        Logger.error("DynamicComponent", "loadImageIntoView failed: " + message);
        showPlaceholder();
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A recycled bitmap cannot be drawn, so it is handled the same way as a failure.
        if (bitmap != null && !bitmap.isRecycled()) {
            component.getHandler().post(new SetBitmapRunnable(this, bitmap));
        } else {
            showPlaceholder();
        }
    }

    private void showPlaceholder() {
        if (placeholder == 0) {
            return;
        }
        component.getHandler().post(new SetImageResourceRunnable(this));
    }
}
