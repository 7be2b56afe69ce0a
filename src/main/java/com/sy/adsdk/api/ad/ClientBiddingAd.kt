package com.sy.adsdk.api.ad

/** Any ad the SDK hands out; aggregators pass it back through SYUnstableOuterApi. */
interface ClientBiddingAd
