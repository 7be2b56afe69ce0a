/*
 * Tests for SlotAdCodeGroups.buildAdCodeGroups and AdFrequencyLimiter. groups builds a slot from
 * one YunyingAdCode, 7, and four items: a cheap and a dear normal item (dear set as bottom), an
 * adx item on adn 0 and a head-bidding item. The tests read the lists by group index: 0 for head
 * bidding, 1 for normal, 2 for bottom and 3 for adx. Each frequency case uses its own slot id, so
 * counts from one case never reach another.
 */
package com.sy.adsdk.core

import com.sy.adsdk.api.internal.AdCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How a slot's ad codes are grouped and ordered, and how its frequency caps decide. */
@RunWith(RobolectricTestRunner::class)
class SlotRulesTest {
    /**
     * Fixes the fourth argument at 7 and the last three at 0.
     */
    private fun item(adn: Int, code: String, price: Double, bottom: Boolean = false, headBidding: Boolean = false) =
        SlotConfig.Item(adn, code, price, 7, bottom, headBidding, 0, 0, 0)

    private fun groups(): SlotAdCodeGroups = SlotAdCodeGroups("no-such-slot").apply {
        buildAdCodeGroups(
            SlotConfig(
                1, 2, YunyingAdCode("7", 1, 0, 0, 0, 0), listOf(
                    item(1, "cheap", 1.0), item(2, "dear", 9.0, bottom = true),
                    item(0, "adx", 5.0), item(3, "hb", 3.0, headBidding = true)
                )
            )
        )
    }

    /**
     * Each call rebuilds the groups, so no test sees another's state.
     */
    private fun codes(group: Int) = groups().adCodesByGroup[group].map { it.adCode }

    @Test
    fun groupsHoldHeadBiddingNormalBottomAndAdx() {
        // Group 0 holds 7 first, then the head-bidding item.
        assertEquals(listOf("7", "hb"), codes(0))
        assertEquals(setOf("cheap", "dear", "adx"), codes(1).toSet())
        assertEquals(setOf("7", "dear"), codes(2).toSet())
        assertEquals(listOf("7", "adx"), codes(3))
    }

    @Test
    fun normalAndBottomCodesGoByHighestSortPrice() {
        // Sort prices 9, 5 and 1 give dear, adx, cheap.
        assertEquals(listOf("dear", "adx", "cheap"), codes(1))
        assertEquals(listOf("dear", "7"), codes(2))
    }

    @Test
    fun frequencyCapsDenyOverRequestShowAndInterval() {
        val ctx = RuntimeEnvironment.getApplication()
        val byRequests = AdCodeConfig(0, "r").apply { slotId = "caps-r"; reqFreq = 2 }
        // reqFreq 2: each check counts as a request, so the third is denied.
        assertEquals(listOf(true, true, false), List(3) { AdFrequencyLimiter.checkFrequencyLimit(ctx, byRequests).allowed })

        val byShows = AdCodeConfig(0, "s").apply { slotId = "caps-s"; impFreq = 1 }
        assertTrue(AdFrequencyLimiter.checkFrequencyLimit(ctx, byShows).allowed)
        AdFrequencyLimiter.recordShow(ctx, "caps-s")
        val denied = AdFrequencyLimiter.checkFrequencyLimit(ctx, byShows)
        // One recorded show reaches impFreq 1, and the result reports that count.
        assertEquals(false to 1, denied.allowed to denied.showCount)

        val byInterval = AdCodeConfig(0, "i").apply { slotId = "caps-i"; minReqInterval = 60_000 }
        AdFrequencyLimiter.recordShow(ctx, "caps-i")
        // A show recorded just now falls inside the 60000 ms minimum interval.
        assertFalse(AdFrequencyLimiter.checkFrequencyLimit(ctx, byInterval).allowed)
    }
}
