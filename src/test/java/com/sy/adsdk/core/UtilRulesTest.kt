/*
 * Tests for the comparators, UuidGenerator, HapSchemeChecker and RenderNodeBlur. The comparator
 * cases use files in a temporary folder and ad codes with set sort prices.
 */
package com.sy.adsdk.core

import android.graphics.Bitmap
import android.graphics.Canvas
import com.sy.adsdk.api.internal.AdCodeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ordering rules, ids, scheme check and blur the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class UtilRulesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun comparatorsOrderAsTheJobsNeed() {
        // Names and modified times are out of order, so a sort has to move them.
        val files = listOf("a.log" to 1_000L, "c.log" to 3_000L, "b.log" to 2_000L).map { (name, time) ->
            tmp.newFile(name).apply { setLastModified(time) }
        }
        // Newest modified first, then by name from last to first.
        assertEquals(listOf("c.log", "b.log", "a.log"), files.sortedWith(FileModifiedComparator()).map { it.name })
        assertEquals(listOf("c.log", "b.log", "a.log"), files.sortedWith(FileNameComparator()).map { it.name })

        val codes = listOf(1.5, 9.0, 3.0).mapIndexed { i, p -> AdCodeConfig(1, "code$i").apply { sortPrice = p } }
        // Prices 9, 3 and 1.5 put code1, code2 and code0 in that order under both comparators.
        assertEquals(listOf("code1", "code2", "code0"), codes.sortedWith(BottomSortComparator()).map { it.adCode })
        assertEquals(listOf("code1", "code2", "code0"), codes.sortedWith(NonHeadBidSortComparator()).map { it.adCode })
    }

    @Test
    fun idsAndSchemes() {
        val id = UuidGenerator.generateId()
        // 32 hex digits of a UUID, then the clock in ms without its first 3 digits
        assertTrue(id, id.matches(Regex("[0-9a-f]{32}\\d{10}")))
        assertNotEquals(id, UuidGenerator.generateId())
        assertTrue(HapSchemeChecker.isHapScheme("hap://app/com.example.quick/page"))
        assertFalse(HapSchemeChecker.isHapScheme("https://example.com"))
        // A null link is not a hap scheme.
        assertFalse(HapSchemeChecker.isHapScheme(null))
    }

    @Test
    fun renderNodeBlurFallsBackOnASoftwareCanvas() {
        val blur = RenderNodeBlur().apply { setContext(RuntimeEnvironment.getApplication()) }
        val src = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // On this canvas the blur hands back a bitmap equal to the source.
        assertEquals(src, blur.blur(src, 4f))
        val out = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // draw and destroy only need to run without throwing.
        blur.draw(Canvas(out), src)
        blur.destroy()
    }
}
