package app.ads.callback

/** The draw ads' name for the ad manager's event sink. */
typealias AdEventBridge = AdManager
