/*
 * In AdLoader each load method ends in onAdLoaded with a non-empty list or in onAdLoadErr with a
 * code. The template loads wrap each parsed ad in their express ad type. The second loadFeedAd
 * returns the parsed ads themselves.
 */
package com.ixvovo.openadsdk.api;

import com.ixvovo.openadsdk.template.rendering.feed.FeedExpressAd;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;
import com.ixvovo.openadsdk.template.rendering.splash.SplashExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import java.util.List;

/**
 * Loads ads from the ad server. Results arrive on the main thread.
 */
public interface IAdLoader {

    void loadSplashAd(AdSlot adSlot, OnTemplateAdLoadListener<SplashExpressAd> listener);

    void loadRewardAd(AdSlot adSlot, OnTemplateAdLoadListener<RewardExpressAd> listener);

    void loadTableScreenAd(AdSlot adSlot, OnTemplateAdLoadListener<TableScreenExpressAd> listener);

    void loadFeedAd(AdSlot adSlot, OnTemplateAdLoadListener<FeedExpressAd> listener);

    /**
     * This native variant returns the parsed NativeAdData objects unwrapped, so the app binds them
     * with registerViewForInteraction.
     */
    void loadFeedAd(AdSlot adSlot, OnNativeAdLoadListener<INativeAd> listener);

    /**
     * AdLoader reuses this listener type internally for every load, including the native one.
     */
    interface OnTemplateAdLoadListener<T> {
        void onAdLoaded(List<T> ads);

        void onAdLoadErr(int code, String msg);
    }

    interface OnNativeAdLoadListener<T> {
        void onAdLoaded(List<T> ads);

        void onAdLoadErr(int code, String msg);
    }
}
