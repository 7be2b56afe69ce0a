package com.sy.adsdk.core;

import com.sy.adsdk.api.ad.AdError;

import java.util.List;

/** The ad exchange's answer to one request: the parsed ads (maybe none) or the error. */
public interface AdResponseCallback {
    void onResponse(List<AdxAd> ads);

    void onError(AdError error);
}
