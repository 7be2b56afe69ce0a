// Stand-in for Sigmob's BaseAdUnit (outside code, not served here): only the members the project calls.
package com.sigmob.sdk.base.models;

public class BaseAdUnit {
    public String adId;
}
