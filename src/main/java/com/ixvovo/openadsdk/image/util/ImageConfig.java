/*
 * Immutable pair of a context and an image URL, made through Builder; ImageLoader reads only the
 * URL.
 */
package com.ixvovo.openadsdk.image.util;

import android.content.Context;

/**
 * What to load: the image URL (and the context asking).
 */
public class ImageConfig {

    private final Context context;
    private final String url;

    private ImageConfig(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final Context context;
        private String url;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder for chaining; a URL never set stays null, which ImageLoader reports
         * as empty.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
