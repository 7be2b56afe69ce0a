/*
 * Adapts the image loader's success and failure callbacks to a template RenderCallback, sending
 * each result through the owning template's runOnMainThread before the callback runs.
 */
package com.ixvovo.openadsdk.template;

import android.graphics.Bitmap;

import com.ixvovo.openadsdk.image.IImageCallBack;

class ImageLoadCallback implements IImageCallBack {
    final BaseAdTemplate owner;
    final BaseAdTemplate.RenderCallback renderCallback;

    public ImageLoadCallback(BaseAdTemplate template, BaseAdTemplate.RenderCallback callback) {
        this.owner = template;
        this.renderCallback = callback;
    }

    @Override
    public void onFailure(String msg) {
        owner.runOnMainThread(new TemplateUiTask(1, renderCallback, msg));
    }

    /**
     * A null callback is ignored; a success passes the bitmap with no message, and a failure
     * passes a null bitmap with the loader's message.
     */
    static void notifySuccess(BaseAdTemplate.RenderCallback cb, Bitmap bitmap) {
        if (cb != null) {
            cb.onImageLoaded(true, bitmap, null);
        }
    }

    static void notifyFailure(BaseAdTemplate.RenderCallback cb, String msg) {
        if (cb != null) {
            cb.onImageLoaded(false, null, msg);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        owner.runOnMainThread(new TemplateUiTask(0, renderCallback, bitmap));
    }
}
