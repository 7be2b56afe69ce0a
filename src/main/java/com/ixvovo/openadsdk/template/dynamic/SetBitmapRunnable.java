/*
 * Main-thread step that shows the loaded bitmap in the owner's ImageView; only
 * ImageLoadCallback.onSuccess posts it, after checking the bitmap.
 */
package com.ixvovo.openadsdk.template.dynamic;

import android.graphics.Bitmap;

class SetBitmapRunnable implements Runnable {

    final ImageLoadCallback owner;
    final Bitmap bitmap;

    SetBitmapRunnable(ImageLoadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.imageView.setImageBitmap(bitmap);
    }
}
