package com.sy.adsdk.api.ad

interface SYSplashAd : ClientBiddingAd
