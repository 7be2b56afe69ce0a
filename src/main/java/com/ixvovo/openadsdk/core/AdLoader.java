/*
 * Implements IAdLoader by sending one POST per load and turning the answer into ads. Every load
 * method goes through request with an ad type name and a factory. request checks initialization
 * and the slot, builds the JSON body from the app config, and sends it through the shared network
 * client. In the callback it parses each ad with NativeAdData.parse and wraps it with the factory.
 * A failure at any step goes to onAdLoadErr, with one of the codes below or the code the server or
 * network gave.
 */
package com.ixvovo.openadsdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixvovo.openadsdk.api.AbsCustomControl;
import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.api.FanTiAdSdk;
import com.ixvovo.openadsdk.api.FanTiAppConfig;
import com.ixvovo.openadsdk.api.IAdLoader;
import com.ixvovo.openadsdk.api.INativeAd;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;
import com.ixvovo.openadsdk.net.AdNetResponse;
import com.ixvovo.openadsdk.net.DefaultNetWork;
import com.ixvovo.openadsdk.net.NetCallback;
import com.ixvovo.openadsdk.net.NetRequest;
import com.ixvovo.openadsdk.net.NetWorkClient;
import com.ixvovo.openadsdk.template.rendering.OverlayExpressAd;
import com.ixvovo.openadsdk.template.rendering.feed.FeedExpressAd;
import com.ixvovo.openadsdk.template.rendering.reward.RewardExpressAd;
import com.ixvovo.openadsdk.template.rendering.splash.SplashExpressAd;
import com.ixvovo.openadsdk.template.rendering.table.TableScreenExpressAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Asks the ad server for ads of one slot (POST {@link #AD_PATH}, JSON) and hands them out as
 * template ads or native ads. The answer is {"code":0,"msg":...,"ads":[ad objects]}, each ad as
 * {@link NativeAdData#parse} reads it.
 */
final class AdLoader implements IAdLoader {

    static final String AD_SERVER = "https://api.fanti.invalid";
    static final String AD_PATH = "/fanti/ad/get";

    /** Codes of loads that end without ads. */
    static final int ERROR_NOT_INIT = 40001;
    static final int ERROR_NO_SLOT = 40002;
    static final int ERROR_BAD_ANSWER = 40003;
    static final int ERROR_NO_AD = 40004;

    private static final String TAG = "AdLoader";
    /**
     * Static, so one client is shared by all AdLoader instances.
     */
    private static final NetWorkClient NETWORK = new DefaultNetWork();

    private final Context context;

    AdLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, OnTemplateAdLoadListener<SplashExpressAd> listener) {
        // The factory is the express ad constructor that takes the slot and the parsed data, so
        // each ad in the answer becomes one SplashExpressAd.
        request("splash", adSlot, SplashExpressAd::new, listener);
    }

    @Override
    public void loadRewardAd(AdSlot adSlot, OnTemplateAdLoadListener<RewardExpressAd> listener) {
        request("reward", adSlot, RewardExpressAd::new, listener);
    }

    @Override
    public void loadTableScreenAd(AdSlot adSlot, OnTemplateAdLoadListener<TableScreenExpressAd> listener) {
        request("table_screen", adSlot, TableScreenExpressAd::new, listener);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, OnTemplateAdLoadListener<FeedExpressAd> listener) {
        request("feed", adSlot, FeedExpressAd::new, listener);
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, OnNativeAdLoadListener<INativeAd> listener) {
        // The identity factory returns the parsed NativeAdData unchanged, and the anonymous
        // listener forwards both results, which lets the native listener reuse request.
        request("feed_native", adSlot, (slot, ad) -> ad, new OnTemplateAdLoadListener<INativeAd>() {
            @Override
            public void onAdLoaded(List<INativeAd> ads) {
                listener.onAdLoaded(ads);
            }

            @Override
            public void onAdLoadErr(int code, String msg) {
                listener.onAdLoadErr(code, msg);
            }
        });
    }

    private <T> void request(String adType, AdSlot slot, BiFunction<AdSlot, NativeAdData, T> make,
            OnTemplateAdLoadListener<T> result) {
        // Checked first, so a load before initialize fails at once with ERROR_NOT_INIT on the
        // caller's thread, with no config read and no network use.
        if (!FanTiAdSdk.hasInit()) {
            result.onAdLoadErr(ERROR_NOT_INIT, "FanTiAdSdk is not initialized");
            return;
        }
        // A null slot, null id or empty id fails with ERROR_NO_SLOT before any network use.
        if (slot == null || TextUtils.isEmpty(slot.getSlotId())) {
            result.onAdLoadErr(ERROR_NO_SLOT, "slot id is empty");
            return;
        }
        String body;
        // A failure while building the body is reported with ERROR_BAD_ANSWER and the exception
        // message, which reads "null" when the exception has none.
        try {
            body = buildBody(adType, slot).toString();
        } catch (Exception e) {
            result.onAdLoadErr(ERROR_BAD_ANSWER, String.valueOf(e.getMessage()));
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Logger.info(TAG, "load " + adType + " slot = " + slot.getSlotId());
        // From here on, results reach the listener only through this NetCallback.
        NETWORK.sendRequest(new NetRequest("POST", AD_SERVER + AD_PATH, headers, body), new NetCallback() {
            @Override
            public void onSuccess(AdNetResponse response) {
                List<T> ads = new ArrayList<>();
                try {
                    JSONObject answer = new JSONObject(response.getResponseBody());
                    // A missing code reads as -1, and any non-zero code is passed on with msg:
                    // {"code":2,"msg":"x"} ends in onAdLoadErr(2, "x").
                    int code = answer.optInt("code", -1);
                    if (code != 0) {
                        result.onAdLoadErr(code, answer.optString("msg"));
                        return;
                    }
                    JSONArray list = answer.optJSONArray("ads");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        // getJSONObject throws for an entry that is not an object, which fails the
                        // whole load with ERROR_BAD_ANSWER and discards any ads already built.
                        T ad = make.apply(slot, NativeAdData.parse(list.getJSONObject(i), slot));
                        // Only OverlayExpressAd results get this loader's context; native ads and
                        // other types are left as made.
                        if (ad instanceof OverlayExpressAd) ((OverlayExpressAd) ad).setLoaderContext(context);
                        ads.add(ad);
                    }
                } catch (Exception e) {
                    result.onAdLoadErr(ERROR_BAD_ANSWER, "bad answer: " + e.getMessage());
                    return;
                }
                // A zero code with ads absent or empty, such as {"code":0,"ads":[]}, ends in
                // ERROR_NO_AD rather than in an empty success.
                if (ads.isEmpty()) {
                    result.onAdLoadErr(ERROR_NO_AD, "no ad");
                } else {
                    result.onAdLoaded(ads);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Network failures pass their own code and message on unchanged.
                result.onAdLoadErr(code, msg);
            }
        });
    }

    /**
     * A missing config leaves app id and name empty, and a null context leaves the package empty;
     * request reports any exception thrown here.
     */
    private JSONObject buildBody(String adType, AdSlot slot) throws Exception {
        FanTiAppConfig config = FanTiAdSdk.getAppConfig();
        AbsCustomControl control = config != null ? config.getCustomControl() : null;
        JSONObject body = new JSONObject();
        body.put("app_id", config != null ? config.getAppId() : "");
        body.put("app_name", config != null ? config.getAppName() : "");
        body.put("package", context != null ? context.getPackageName() : "");
        body.put("slot_id", slot.getSlotId());
        body.put("ad_type", adType);
        // Each request asks for exactly one ad.
        body.put("count", 1);
        body.put("sdk_version", SdkManager.SDK_VERSION);
        body.put("os", "android");
        body.put("os_version", Build.VERSION.RELEASE);
        // oaid is sent only when a control exists, allows it and returns a non-empty value;
        // otherwise the key is left out.
        if (control != null && control.isCanUseOaid() && !TextUtils.isEmpty(control.getOaid())) {
            body.put("oaid", control.getOaid());
        }
        return body;
    }
}
