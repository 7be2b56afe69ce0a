package com.sy.adsdk.api

/** What an app asks for when it loads an ad: the slot. */
class SYAdLoadParams(private val slotId: String) {
    fun getSlotId(): String = slotId
}
