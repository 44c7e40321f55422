/*
 * Compose Saver objects that let a state list of strings and a LocalDate state survive saving and
 * restoring of instance state.
 */
package ru.garribex.lib.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.datetime.LocalDate

/**
 * Saves a plain List copy and rebuilds a new snapshot list from it.
 */
val SnapshotStateListOfStringSaver = listSaver<SnapshotStateList<String>, String>(
    save = { stateList -> stateList.toList() },
    restore = { list -> mutableStateListOf(*list.toTypedArray()) }
)

/**
 * Stores the date's toString text, which LocalDate.parse reads back into a new state.
 */
val LocalDateSaver = Saver<MutableState<LocalDate>, String>(
    save = { mutableState -> mutableState.value.toString() },
    restore = { string -> mutableStateOf(LocalDate.parse(string)) }
)
