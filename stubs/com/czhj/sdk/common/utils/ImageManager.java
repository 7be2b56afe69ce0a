// Stand-in for the Sigmob (czhj) SDK's image loader; only its load listener is used here.
package com.czhj.sdk.common.utils;

public class ImageManager {
    public interface BitmapLoadedListener {
        void onBitmapLoadFailed();
    }
}
