/*
 * Holds a display name and logo string read from JSON; parse returns null for a null object.
 */
package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

/**
 * The DSP name and logo shown with an ad.
 */
public class AdDspDisplayInfo {

    private final String displayName;
    private final String logo;

    public AdDspDisplayInfo(String displayName, String logo) {
        this.displayName = displayName;
        this.logo = logo;
    }

    public static AdDspDisplayInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The key "name" fills displayName, and missing keys become "" rather than null.
        return new AdDspDisplayInfo(json.optString("name", ""), json.optString("logo", ""));
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogo() {
        return logo;
    }
}
