// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, an outside ad network): the ad object the SDK's loader makes.
package com.baidu.mobads.sdk.api;

public class XAdNativeResponse extends NativeResponse {
    public XAdNativeResponse(String placeId) {
        super(placeId);
    }
}
