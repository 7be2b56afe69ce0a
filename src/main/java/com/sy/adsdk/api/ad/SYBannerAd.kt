package com.sy.adsdk.api.ad

interface SYBannerAd : ClientBiddingAd
