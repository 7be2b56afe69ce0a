/*
 * A native ad that exposes a title, description and image URL, each of which may be null.
 */
package com.sy.adsdk.api.ad

interface SYNativeAd : ClientBiddingAd {
    fun getTitle(): String?
    fun getDescription(): String?
    fun getImageUrl(): String?
}
