/*
 * Holds three interaction settings kept as strings read from JSON. parse and fromJson do the same
 * thing; fromJson is package-private. Callers compare the text directly, as in
 * "1".equals(getTwoWayShake()).
 */
package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * Interaction settings of an ad: "shake" ("0" off), "two_way_shake" ("1" on) and "sensitivity".
 */
public class AdInteractInfo {

    private final String shake;
    private final String twoWayShake;
    private final String sensitivity;

    public AdInteractInfo(String shake, String twoWayShake, String sensitivity) {
        this.shake = shake;
        this.twoWayShake = twoWayShake;
        this.sensitivity = sensitivity;
    }

    static AdInteractInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Absent shake flags default to "0" and an absent sensitivity to "", so a missing key
        // never yields null.
        return new AdInteractInfo(json.optString("shake", "0"), json.optString("two_way_shake", "0"),
                json.optString("sensitivity", ""));
    }

    public static AdInteractInfo parse(JSONObject json) {
        return fromJson(json);
    }

    public String getShake() {
        return shake;
    }

    public String getTwoWayShake() {
        return twoWayShake;
    }

    public String getSensitivity() {
        return sensitivity;
    }
}
