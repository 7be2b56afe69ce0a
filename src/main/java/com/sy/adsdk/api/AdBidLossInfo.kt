package com.sy.adsdk.api

/** What an aggregator tells about a lost client bid. */
class AdBidLossInfo(var type: Int = 0, var price: Double = 0.0, var adnName: String? = null)
