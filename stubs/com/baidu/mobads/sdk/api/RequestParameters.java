// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): request settings.
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    public int width, height;

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder setWidth(int width) { parameters.width = width; return this; }
        public Builder setHeight(int height) { parameters.height = height; return this; }
        public RequestParameters build() { return parameters; }
    }
}
