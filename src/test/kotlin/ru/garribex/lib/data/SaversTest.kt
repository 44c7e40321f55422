/*
 * Round-trips values through the library's Savers. SaverScope { true } accepts any value, so save
 * never refuses, and the restored state must still behave as live state.
 */
package ru.garribex.lib.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class SaversTest {
    private fun <T : Any> roundTrip(saver: Saver<T, Any>, value: T): T {
        val saved = with(saver) { SaverScope { true }.save(value) }!!
        return saver.restore(saved)!!
    }

    @Test
    fun stateListAndDateSurviveSaving() {
        val list = roundTrip(SnapshotStateListOfStringSaver, mutableStateListOf("a", "b"))
        assertEquals(listOf("a", "b"), list.toList())
        // The restored list is still a mutable state list.
        list.add("c")
        assertEquals(3, list.size)

        // The cast fits LocalDateSaver to the Saver<T, Any> parameter of roundTrip, and 29
        // February 2024 checks a leap day.
        @Suppress("UNCHECKED_CAST")
        val date = roundTrip(LocalDateSaver as Saver<MutableState<LocalDate>, Any>, mutableStateOf(LocalDate(2024, 2, 29)))
        assertEquals(LocalDate(2024, 2, 29), date.value)
    }
}
