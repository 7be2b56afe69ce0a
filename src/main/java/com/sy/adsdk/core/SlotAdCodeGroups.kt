/*
 * Builds the ad code groups for one slot. On construction it looks up the slot's config among
 * AdnCacheLoader's cached configs and sorts every ad code into lists held in adCodesByGroup. If no
 * config matches, the array stays empty and configVersion stays 0.
 */
package com.sy.adsdk.core

import android.util.SparseArray
import com.sy.adsdk.api.internal.AdCodeConfig

internal class SlotAdCodeGroups(slotId: String) {

    var slotId: String
    val groupNormal = 1
    val groupBottom = 2
    val groupAdn = 3
    /**
     * Keys are 0 for head-bidding codes, groupNormal for the rest sorted by price, groupBottom for
     * bottom codes sorted by price, and groupAdn for codes whose adn is 0. A single config can sit
     * in several groups: the entry built from the task is in groups 0, 2 and 3.
     */
    val adCodesByGroup = SparseArray<MutableList<AdCodeConfig>>()
    var configVersion: Int = 0

    init {
        this.slotId = slotId
        val slotConfigs = AdnCacheLoader.get().slotConfigs()
        var slotConfig: SlotConfig? = null
        slotConfigs?.let {
            for (i in 0 until it.size()) {
                val key = it.keyAt(i)
                val value = it.valueAt(i)
                // Config keys are ints, so each is compared as a string against slotId. The first
                // match wins.
                if (slotId == key.toString()) {
                    slotConfig = value
                    break
                }
            }
        }
        slotConfig?.let {
            buildAdCodeGroups(it)
            configVersion = it.version
        }
    }

    /**
     * The first entry is always built from slotConfig.task, using adn 0 and marked as both bottom
     * and head bidding. The remaining entries come from slotConfig.items in order. Calling this
     * method again replaces each group's list, because SparseArray.put overwrites existing keys.
     */
    fun buildAdCodeGroups(slotConfig: SlotConfig) {
        val adCodes: MutableList<AdCodeConfig> = mutableListOf()

        val yunyingAdCode: YunyingAdCode = slotConfig.task
        val headBidConfig = AdCodeConfig(0, yunyingAdCode.slotId)
        headBidConfig.isBottom = true
        headBidConfig.isHeadBidding = true
        headBidConfig.bidType = yunyingAdCode.bidType
        headBidConfig.slotId = yunyingAdCode.slotId
        headBidConfig.impFreq = yunyingAdCode.impFreq
        headBidConfig.reqFreq = yunyingAdCode.reqFreq
        headBidConfig.minReqInterval = yunyingAdCode.minReqInterval
        headBidConfig.exposeTime = yunyingAdCode.exposeTime
        headBidConfig.adType = slotConfig.adType
        adCodes.add(headBidConfig)

        slotConfig.items.forEach {
            val adCodeConfig = AdCodeConfig(it.adn, it.adCode).apply {
                this.sortPrice = it.sortPrice
                // The item's slotId is converted to a string through the template.
                this.slotId = "${it.slotId}"
                this.isBottom = it.bottom
                this.isHeadBidding = it.headBidding
                this.impFreqByHour = it.impFreqByHour
                this.impFreqByDay = it.impFreqByDay
                this.minImpInterval = it.minImpInterval
                this.adType = slotConfig.adType
            }
            adCodes.add(adCodeConfig)
        }

        if (adCodes.isEmpty()) {
            return
        }

        val headBidCodes = mutableListOf<AdCodeConfig>()
        val normalCodes = mutableListOf<AdCodeConfig>()
        val bottomCodes = mutableListOf<AdCodeConfig>()
        val adnCodes = mutableListOf<AdCodeConfig>()
        adCodes.forEach {
            // Head bidding decides between group 0 and the normal group. Bottom and adn 0 are
            // checked independently, so they add to those choices rather than replace them.
            if (it.isHeadBidding) {
                headBidCodes.add(it)
            } else {
                normalCodes.add(it)
            }
            if (it.isBottom) {
                bottomCodes.add(it)
            }
            if (it.adn == 0) {
                adnCodes.add(it)
            }
        }
        adCodesByGroup.put(0, headBidCodes)
        adCodesByGroup.put(groupAdn, adnCodes)

        if (!normalCodes.isEmpty()) {
            // Sorts by descending sortPrice, so prices 5, 9 and 7 end up as 9, 7, 5. Head-bidding
            // codes are never in this list.
            normalCodes.sortWith(NonHeadBidSortComparator())
        }
        adCodesByGroup.put(groupNormal, normalCodes)

        if (!bottomCodes.isEmpty()) {
            // Bottom codes can include head-bidding ones, so the task entry is ranked here by its
            // sortPrice.
            bottomCodes.sortWith(BottomSortComparator())
        }
        adCodesByGroup.put(groupBottom, bottomCodes)
    }

}
