/*
 * Video playback callbacks for a native ad. State changes carry the ad, while progress and errors
 * carry only numbers: a position and duration, or two error values.
 */
package com.ixvovo.openadsdk.api.listener;

import com.ixvovo.openadsdk.api.INativeAd;

public interface INativeVideoAdListener {
    void onVideoLoad(INativeAd ad);

    void onVideoPlay(INativeAd ad);

    void onVideoResume(INativeAd ad);

    void onVideoPaused(INativeAd ad);

    void onVideoStopped(INativeAd ad);

    void onVideoComplete(INativeAd ad);

    void onProgressUpdate(int position, int duration);

    void onVideoError(int what, int extra);
}
