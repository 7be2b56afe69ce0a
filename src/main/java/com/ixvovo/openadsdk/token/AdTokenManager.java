package com.ixvovo.openadsdk.token;

import android.text.TextUtils;
import android.util.Base64;

import com.ixvovo.openadsdk.api.AdSlot;
import com.ixvovo.openadsdk.common.NativeAdData;
import com.ixvovo.openadsdk.log.Logger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Turns an ad token (the ad's JSON object, Base64-encoded, as the server hands it out for
 * server-side bidding) back into the ad.
 */
public final class AdTokenManager {

    private static final AdTokenManager INSTANCE = new AdTokenManager();

    private AdTokenManager() {
    }

    public static AdTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * The ad, or null when the token is not a valid ad.
     */
    public NativeAdData parseToken(String token, AdSlot slot) {
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        try {
            String json = new String(Base64.decode(token, Base64.NO_WRAP), StandardCharsets.UTF_8);
            return NativeAdData.parse(new JSONObject(json), slot);
        } catch (Exception e) {
            Logger.error("AdTokenManager", "parseToken failed: " + e.getMessage());
            return null;
        }
    }
}
