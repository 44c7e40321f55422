/*
 * Tests the formatting, parsing and unit-conversion helpers against fixed values.
 */
package ru.garribex.lib.ui

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

class HelpersTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun formatsNumbersAndDates() {
        assertEquals("07", pad(7, 2))
        // pad keeps only the last digits when the number is longer, so 2024 at width 2 gives 24.
        assertEquals("24", pad(2024, 2))
        // 3725000 ms is 1 h 2 min 5 s. Without whole hours, 65000 ms shows as minutes and seconds
        // only.
        assertEquals("1:02:05", timeString(3725000))
        assertEquals("01:05", timeString(65000))
        assertEquals("512.0 B", sizeString(512f))
        // 1536 / 1024 is 1.5, and one decimal is kept even for whole values, as in 512.0 and 2.0.
        assertEquals("1.5 KB", sizeString(1536f))
        assertEquals("2.0 GB", sizeString(2f * 1024 * 1024 * 1024))
        assertEquals("05.03.2024", dateToString(LocalDate(2024, 3, 5)))
        assertEquals("05.03.2024 07:08", datetimeToString(LocalDateTime(2024, 3, 5, 7, 8)))
    }

    @Test
    fun parsesDaysAndTimesAndRefusesBadOnes() {
        assertEquals(LocalDate(2024, 3, 5), strToDay("05.03.2024"))
        // An impossible day and a wrong separator both give null instead of throwing.
        assertNull(strToDay("31.02.2024"))
        assertNull(strToDay("05-03-2024"))
        assertEquals(LocalTime(7, 8), strToTime("07:08"))
        assertNull(strToTime("25:00"))
        assertNull(strToTime("7.08"))
    }

    @Test
    fun convertsUnitsWithTheCompositionDensity() {
        val results = mutableListOf<Any>()
        compose.setContent {
            // With density 2 and font scale 1.5: 20 px is 10 dp, 10 dp is 20 px, 10 sp is 15 dp,
            // and 15 dp is 10 sp.
            CompositionLocalProvider(LocalDensity provides Density(2f, 1.5f)) {
                results.addAll(listOf(pxToDp(20f), dpToPx(10.dp), spToDp(10.sp), dpToSp(15.dp)))
            }
        }
        compose.waitForIdle()
        // Only the first four results count, since any recomposition would append more.
        assertEquals(listOf(10.dp, 20f, 15.dp, 10.sp), results.take(4))
    }
}
