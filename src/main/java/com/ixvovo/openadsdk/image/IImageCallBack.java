/*
 * Receives the result of one ImageLoader.load call: a decoded bitmap or a failure message.
 */
package com.ixvovo.openadsdk.image;

import android.graphics.Bitmap;

public interface IImageCallBack {
    void onSuccess(Bitmap bitmap);

    void onFailure(String msg);
}
