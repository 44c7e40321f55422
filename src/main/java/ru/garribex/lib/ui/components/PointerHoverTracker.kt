/*
 * Keeps a shared hovered flag in step with pointer Enter and Exit events. It is started from
 * HoverPointerHandler inside awaitPointerEventScope.
 */
package ru.garribex.lib.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType

internal class PointerHoverTracker(
    private val hovered: MutableState<Boolean>,
) {
    // Extension on the restricted scope so awaitPointerEvent may be called here
    suspend fun AwaitPointerEventScope.track() {
        // The loop never breaks on its own; it stops only when the pointer-input coroutine is
        // cancelled.
        while (true) {
            val event = awaitPointerEvent()

            // Other event types, such as presses or moves, leave the flag unchanged.
            when (event.type) {
                PointerEventType.Enter -> hovered.value = true
                PointerEventType.Exit -> hovered.value = false
            }
        }
    }
}
