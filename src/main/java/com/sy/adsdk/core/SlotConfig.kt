/*
 * Turns one slot object of the server's ad config JSON into a SlotConfig. fromJson reads the ad
 * codes from items and the slot-wide settings into a YunyingAdCode. Missing keys are read as 0,
 * false or empty text.
 */
package com.sy.adsdk.core

import org.json.JSONObject

/** The operator's settings of one slot (the head-bidding entry). */
class YunyingAdCode(
    val slotId: String,
    val bidType: Int,
    val impFreq: Int,
    val reqFreq: Int,
    val minReqInterval: Int,
    val exposeTime: Int
)

/** One slot of the server's ad config: its settings (task), ad type and ad codes (items). */
class SlotConfig(val version: Int, val adType: Int, val task: YunyingAdCode, val items: List<Item>) {

    /** One ad code of the slot. */
    class Item(
        val adn: Int,
        val adCode: String,
        val sortPrice: Double,
        val slotId: Int,
        val bottom: Boolean,
        val headBidding: Boolean,
        val impFreqByHour: Int,
        val impFreqByDay: Int,
        val minImpInterval: Int
    )

    companion object {
        fun fromJson(o: JSONObject): SlotConfig {
            val slotId = o.optInt("slotId")
            val items = ArrayList<Item>()
            val arr = o.optJSONArray("items")
            // A missing items array gives zero iterations, so the !! below only runs when arr is
            // present.
            for (i in 0 until (arr?.length() ?: 0)) {
                val it = arr!!.getJSONObject(i)
                // An item without its own slotId takes the slot's, e.g. slot 7 fills every item
                // lacking the key with 7.
                items.add(
                    Item(
                        it.optInt("adn"), it.optString("adCode"), it.optDouble("sortPrice", 0.0),
                        it.optInt("slotId", slotId), it.optBoolean("bottom"), it.optBoolean("headBidding"),
                        it.optInt("impFreqByHour"), it.optInt("impFreqByDay"), it.optInt("minImpInterval")
                    )
                )
            }
            // The settings keep the numeric slotId as text.
            val task = YunyingAdCode(
                slotId.toString(), o.optInt("bidType"), o.optInt("impFreq"), o.optInt("reqFreq"),
                o.optInt("minReqInterval"), o.optInt("exposeTime")
            )
            // version and adType default to 0 when absent.
            return SlotConfig(o.optInt("version"), o.optInt("adType"), task, items)
        }
    }
}
