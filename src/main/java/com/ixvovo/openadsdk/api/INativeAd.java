package com.ixvovo.openadsdk.api;

import android.view.View;

import com.ixvovo.openadsdk.api.listener.INativeInteractionListener;

import java.util.List;
import java.util.Map;

/**
 * One loaded ad and its material.
 */
public interface INativeAd {
    IVideoInfo getVideoInfo();

    IImageInfo getImageInfo();

    List<IImageInfo> getImageList();

    String getTitle();

    String getSubtitle();

    double getPrice();

    int getInteractionType();

    int getImageMode();

    IDownloadAppInfo getDownloadAppInfo();

    Map<String, Object> getExtraInfo();

    void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews,
                                    INativeInteractionListener listener);

    void destroy();

    /**
     * Bid result notices: info holds "ecpm" and, for a loss, "reason" (a FanTiBidLossCode).
     */
    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
