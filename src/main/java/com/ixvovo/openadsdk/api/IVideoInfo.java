/*
 * Video address and cover image address of an ad; NativeAdData returns empty strings for missing
 * keys.
 */
package com.ixvovo.openadsdk.api;

public interface IVideoInfo {
    String getUrl();

    String getCoverImageUrl();
}
