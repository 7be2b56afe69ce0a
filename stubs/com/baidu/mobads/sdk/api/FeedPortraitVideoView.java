// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): the portrait video view: play starts rendering of the ad's video.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Setters only store their values; play() reports playError when no ad data is set,
 * playRenderingStart otherwise, and nothing without a listener.
 */
public class FeedPortraitVideoView extends FrameLayout {
    private IFeedPortraitListener listener;
    private XAdNativeResponse adData;
    public boolean mute, useDownloadFrame, showProgress;
    public int progressBackgroundColor, progressBarColor, progressHeightInDp;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setUseDownloadFrame(boolean value) { useDownloadFrame = value; }
    public void setShowProgress(boolean value) { showProgress = value; }
    public void setVideoMute(boolean value) { mute = value; }
    public void setProgressBackgroundColor(int color) { progressBackgroundColor = color; }
    public void setProgressBarColor(int color) { progressBarColor = color; }
    public void setProgressHeightInDp(int dp) { progressHeightInDp = dp; }
    public void setFeedPortraitListener(IFeedPortraitListener listener) { this.listener = listener; }
    public void setAdData(XAdNativeResponse response) { adData = response; }

    public void play() {
        if (listener == null) return;
        if (adData == null) listener.playError();
        else listener.playRenderingStart();
    }
}
