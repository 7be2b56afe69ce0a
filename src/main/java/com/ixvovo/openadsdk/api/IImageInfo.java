/*
 * Size and address of one ad image; NativeAdData gives 0 or empty for missing values.
 */
package com.ixvovo.openadsdk.api;

public interface IImageInfo {
    int getWidth();

    int getHeight();

    String getImageUrl();
}
