package com.sy.adsdk.api.ad

/** Events an aggregator reports about an SY ad it received. */
interface SYAdCallable {
    fun onMediaReceiveAd(params: MutableMap<String, Any?>)
    fun onMediaLoadAd(params: Map<String, Any?>?)
    fun onMediaReceiveAdShow(params: Map<String, Any?>?)
    fun onMediaReceiveAdClick(params: Map<String, Any?>?)
}
