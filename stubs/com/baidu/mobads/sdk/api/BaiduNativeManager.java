// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): the feed loader: answers with one portrait-video ad after init and with a place id, else no ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final Context context;
    private final String placeId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(int code, String message, NativeResponse response);
        void onNoAd(int code, String message, NativeResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    public BaiduNativeManager(Context context, String placeId) {
        this.context = context;
        this.placeId = placeId;
    }

    public void loadPortraitVideoAd(RequestParameters parameters, FeedAdListener listener) {
        if (!BDAdConfig.isInited()) {
            listener.onNativeFail(1001, "sdk not init", null);
            return;
        }
        if (placeId == null || placeId.isEmpty()) {
            listener.onNoAd(1002, "no ad for empty place id", null);
            return;
        }
        List<NativeResponse> list = new ArrayList<>();
        list.add(new XAdNativeResponse(placeId));
        listener.onNativeLoad(list);
        listener.onVideoDownloadSuccess();
    }
}
