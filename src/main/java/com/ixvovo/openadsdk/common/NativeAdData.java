/*
 * Turns one ad object of the server's JSON answer into an ad that the app and the template ads
 * work with, and answers the INativeAd calls on it. parse fills every field once, using org.json
 * defaults for absent keys: a missing string reads as empty, and a missing number as 0 unless
 * another default is given. Absent nested image, video and download objects become null. After
 * parsing only closeable and the interaction handler change: registerViewForInteraction creates
 * the handler, destroy drops it, and bid notices go out through AdEventReporter.
 */
package com.ixvovo.openadsdk.common;

import android.view.View;
import android.view.ViewGroup;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.IDownloadAppInfo;
import com.ixvovo.openadsdk.api.IImageInfo;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.api.IVideoInfo;
import com.ixvovo.openadsdk.api.listener.INativeInteractionListener;
import com.ixvovo.openadsdk.entity.insight.AdDspDisplayInfo;
import com.ixvovo.openadsdk.entity.insight.AdInteractInfo;
import com.ixvovo.openadsdk.entity.insight.DynamicComponentInfo;
import com.ixvovo.openadsdk.interaction.handler.ViewInteractionHandler;
import com.ixvovo.openadsdk.report.AdEventReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One ad as the ad server describes it (see {@link #parse}).
 */
public class NativeAdData implements INativeAd {

    private String adId;
    private String slotId;
    private String title;
    private String subtitle;
    private String description;
    private String iconUrl;
    private String appName;
    private double price;
    private int interactionType;
    private int imageMode;
    private ImageInfo imageInfo;
    private final List<IImageInfo> imageList = new ArrayList<>();
    private VideoInfo videoInfo;
    private String deepLink;
    private String landingUrl;
    private String eventUrl;
    private boolean mute;
    /**
     * These true defaults hold only for objects not built by parse, which overwrites both from
     * allow_play and clickable.
     */
    private boolean playbackAllowed = true;
    private boolean etp;
    private int clickMode;
    private int deepLinkMode;
    private boolean clickable = true;
    private boolean slideClick;
    private AdInteractInfo interactInfo;
    private AdDspDisplayInfo dspDisplayInfo;
    private DownloadAppInfo downloadAppInfo;
    private final List<DynamicComponentInfo> components = new ArrayList<>();
    /**
     * Filled from the ext object. A ConcurrentHashMap takes no null values, and org.json returns
     * the JSONObject.NULL marker rather than null for a JSON null, so parse stores that marker.
     */
    private final Map<String, Object> extraInfo = new ConcurrentHashMap<>();
    /**
     * Volatile because this is the one flag written after parse, so a change made on one thread is
     * seen on others.
     */
    private volatile boolean closeable;
    /**
     * null until registerViewForInteraction binds the ad, and null again after destroy.
     */
    private ViewInteractionHandler interactionHandler;

    /**
     * Reads one ad object of the server's answer.
     */
    public static NativeAdData parse(JSONObject json, AdSlot slot) {
        NativeAdData ad = new NativeAdData();
        ad.adId = json.optString("ad_id");
        // The ad's own slot_id wins. Without one, the requested slot's id is used, or an empty
        // string when no slot was passed.
        ad.slotId = json.optString("slot_id", slot != null ? slot.getSlotId() : "");
        ad.title = json.optString("title");
        ad.subtitle = json.optString("subtitle");
        ad.description = json.optString("desc");
        ad.iconUrl = json.optString("icon_url");
        ad.appName = json.optString("app_name");
        // An absent or unreadable price gives 0.0.
        ad.price = json.optDouble("price", 0);
        ad.interactionType = json.optInt("interaction_type");
        ad.imageMode = json.optInt("image_mode");
        ad.imageInfo = ImageInfo.parse(json.optJSONObject("image"));
        JSONArray images = json.optJSONArray("images");
        // The null test in the loop condition lets a missing images array leave the list empty.
        for (int i = 0; images != null && i < images.length(); i++) {
            // An entry that is not an object yields null from ImageInfo.parse, so the list can
            // hold null items next to real ones.
            ad.imageList.add(ImageInfo.parse(images.optJSONObject(i)));
        }
        ad.videoInfo = VideoInfo.parse(json.optJSONObject("video"));
        ad.deepLink = json.optString("deeplink");
        ad.landingUrl = json.optString("landing_url");
        ad.eventUrl = json.optString("event_url");
        // An absent mute means muted: the default 1 makes mute true, and only an explicit other
        // value, such as 0, unmutes.
        ad.mute = json.optInt("mute", 1) == 1;
        ad.playbackAllowed = json.optInt("allow_play", 1) == 1;
        // etp and slide_click default to 0, so each is true only when the answer sends exactly 1;
        // any other number, say 2, reads as false.
        ad.etp = json.optInt("etp") == 1;
        ad.clickMode = json.optInt("click_mode");
        ad.deepLinkMode = json.optInt("deeplink_mode");
        // The ad is clickable unless the answer sends a value other than 1.
        ad.clickable = json.optInt("clickable", 1) == 1;
        ad.slideClick = json.optInt("slide_click") == 1;
        ad.interactInfo = AdInteractInfo.parse(json.optJSONObject("interact"));
        ad.dspDisplayInfo = AdDspDisplayInfo.parse(json.optJSONObject("dsp"));
        ad.downloadAppInfo = DownloadAppInfo.parse(json.optJSONObject("download"));
        JSONArray comps = json.optJSONArray("components");
        for (int i = 0; comps != null && i < comps.length(); i++) {
            ad.components.add(DynamicComponentInfo.parse(comps.optJSONObject(i)));
        }
        // Each top-level key of ext is copied as it stands, so nested objects and arrays stay
        // org.json values.
        JSONObject ext = json.optJSONObject("ext");
        if (ext != null) {
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                ad.extraInfo.put(key, ext.opt(key));
            }
        }
        return ad;
    }

    public String getAdId() {
        return adId;
    }

    public String getSlotId() {
        return slotId;
    }

    @Override
    public IVideoInfo getVideoInfo() {
        return videoInfo;
    }

    @Override
    public IImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public List<IImageInfo> getImageList() {
        return imageList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public int getInteractionType() {
        return interactionType;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public IDownloadAppInfo getDownloadAppInfo() {
        return downloadAppInfo;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isPlaybackAllowed() {
        return playbackAllowed;
    }

    public boolean isEtp() {
        return etp;
    }

    public int getClickMode() {
        return clickMode;
    }

    public int getDeepLinkMode() {
        return deepLinkMode;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSlideClick() {
        return slideClick;
    }

    public AdInteractInfo getInteractInfo() {
        return interactInfo;
    }

    public AdDspDisplayInfo getDspDisplayInfo() {
        return dspDisplayInfo;
    }

    public List<DynamicComponentInfo> getComponents() {
        return components;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /**
     * The render view and the creative views are clicked through alike.
     */
    @Override
    public void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews,
                                           INativeInteractionListener listener) {
        // A plain View is ignored without any listener call, because the handler binds only to a
        // ViewGroup.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        // Click views and creative views are merged into one list, so a view given in both appears
        // twice; a null list counts as empty.
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        // Each call builds a fresh handler and drops this object's reference to the previous one.
        interactionHandler = new ViewInteractionHandler(this);
        interactionHandler.bind((ViewGroup) view, views, listener);
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
        // The value goes into the query as its string form. Info {"ecpm": 12.5} sends ecpm=12.5, a
        // null map sends ecpm=, and a map without the key sends ecpm=null.
        AdEventReporter.getInstance().send(this, "bid_win", "ecpm=" + (info != null ? info.get("ecpm") : ""));
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
        // reason is written the same way; a FanTiBidLossCode prints its constant name, for example
        // reason=LowPrice.
        AdEventReporter.getInstance().send(this, "bid_loss", "ecpm=" + (info != null ? info.get("ecpm") : "")
                + "&reason=" + (info != null ? info.get("reason") : ""));
    }

    @Override
    public void destroy() {
        // This only drops the handler reference; nothing else in this object is released or reset.
        interactionHandler = null;
    }

    static final class ImageInfo implements IImageInfo {
        final String url;
        final int width;
        final int height;

        ImageInfo(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        /**
         * A missing object gives null rather than an empty image, so callers of getImageInfo must
         * check for null.
         */
        static ImageInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            return new ImageInfo(json.optString("url"), json.optInt("width"), json.optInt("height"));
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public String getImageUrl() {
            return url;
        }
    }

    static final class VideoInfo implements IVideoInfo {
        final String url;
        final String coverUrl;

        VideoInfo(String url, String coverUrl) {
            this.url = url;
            this.coverUrl = coverUrl;
        }

        /**
         * Likewise, this is null when the ad has no video object.
         */
        static VideoInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            return new VideoInfo(json.optString("url"), json.optString("cover_url"));
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getCoverImageUrl() {
            return coverUrl;
        }
    }

    static final class DownloadAppInfo implements IDownloadAppInfo {
        /**
         * Keeps the raw download object and reads each value on request; every getter returns an
         * empty string for a missing key.
         */
        final JSONObject json;

        DownloadAppInfo(JSONObject json) {
            this.json = json;
        }

        static DownloadAppInfo parse(JSONObject json) {
            return json == null ? null : new DownloadAppInfo(json);
        }

        @Override
        public String getAppName() {
            return json.optString("app_name");
        }

        @Override
        public String getAppIconUrl() {
            return json.optString("icon_url");
        }

        @Override
        public String getAppVersion() {
            return json.optString("version");
        }

        @Override
        public String getAppDeveloperName() {
            return json.optString("developer");
        }

        @Override
        public String getAppIntroduction() {
            return json.optString("introduction");
        }

        @Override
        public String getAppPermissionInfo() {
            return json.optString("permissions");
        }

        @Override
        public String getAppPrivacyUrl() {
            return json.optString("privacy_url");
        }
    }
}
