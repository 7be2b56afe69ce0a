/*
 * Holds a component id, a position and a flat string map read from JSON. parse copies each key of
 * the nested "data" object as text, so non-string values arrive in their JSON string form.
 */
package com.ixvovo.openadsdk.entity.insight;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One dynamic component of an ad: its id (12001, 12002, 12003), where it sits and its texts.
 */
public class DynamicComponentInfo {

    private final int componentId;
    private final String position;
    private final Map<String, String> data;

    public DynamicComponentInfo(int componentId, String position, Map<String, String> data) {
        this.componentId = componentId;
        this.position = position;
        // A null map is replaced by an empty one, so getDataValue never dereferences null.
        this.data = data != null ? data : new HashMap<>();
    }

    /**
     * json must not be null: unlike the other parsers here, this method has no null check.
     */
    public static DynamicComponentInfo parse(JSONObject json) {
        Map<String, String> data = new HashMap<>();
        JSONObject values = json.optJSONObject("data");
        if (values != null) {
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString renders numbers and nested values as text; for example, {"n":3} stores
                // "3" under "n".
                data.put(key, values.optString(key));
            }
        }
        // A missing component_id yields 0 and a missing position yields null.
        return new DynamicComponentInfo(json.optInt("component_id"), json.optString("position", null), data);
    }

    public int getComponentId() {
        return componentId;
    }

    public String getPosition() {
        return position;
    }

    /**
     * The value under key, or null.
     */
    public String getDataValue(String key) {
        return data.get(key);
    }
}
