package com.sy.adsdk.api.internal

/**
 * One ad code of a slot: which network (adn) serves it, its code, its place in the bidding order
 * and the slot's frequency caps.
 */
class AdCodeConfig(var adn: Int, var adCode: String) {
    var slotId: String = ""
    var adType: Int = 0
    var sortPrice: Double = 0.0
    var isBottom: Boolean = false
    var isHeadBidding: Boolean = false
    var bidType: Int = 0
    var impFreq: Int = 0
    var reqFreq: Int = 0
    var minReqInterval: Int = 0
    var exposeTime: Int = 0
    var impFreqByHour: Int = 0
    var impFreqByDay: Int = 0
    var minImpInterval: Int = 0

    override fun toString(): String =
        "AdCodeConfig(adn=$adn, adCode=$adCode, slotId=$slotId, adType=$adType, sortPrice=$sortPrice, bottom=$isBottom, headBidding=$isHeadBidding)"
}
