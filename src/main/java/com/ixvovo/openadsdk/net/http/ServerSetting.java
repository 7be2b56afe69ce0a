package com.ixvovo.openadsdk.net.http;

import java.net.URI;

/**
 * The "sy.server" setting: when set (for example "http://127.0.0.1:8080"), every request goes
 * to that base instead, keeping its path and query. Unset, addresses are used as given.
 */
public final class ServerSetting {

    public static final String SETTING = "sy.server";

    private ServerSetting() {
    }

    public static String resolve(String url) {
        String base = System.getProperty(SETTING);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
                return url;
            }
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
            String trimmed = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            return trimmed + path + query;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }
}
