/*
 * A key predicate that returns true for any event on the space bar, whether key down or key up.
 */
package ru.garribex.lib.ui.components

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal object SpacebarKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent) = event.key == Key.Spacebar
}
