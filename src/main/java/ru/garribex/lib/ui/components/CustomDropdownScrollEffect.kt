/*
 * Scrolls a dropdown's content: on the first call it jumps to the stored offset and marks the
 * dropdown as shown. Every later call scrolls back to the top.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class CustomDropdownScrollEffect(
    private val scrollState: ScrollState,
    private val showed: MutableState<Boolean>,
    private val y: MutableState<Int>,
) {
    suspend operator fun invoke(scope: CoroutineScope): Unit = with(scope) {
        when {
            // With y = 120, the first call scrolls to 120 and sets showed; each later call scrolls
            // to 0.
            !showed.value -> {
                scrollState.scrollTo(y.value)
                showed.value = true
            }

            else -> scrollState.scrollTo(0)
        }
    }
}
