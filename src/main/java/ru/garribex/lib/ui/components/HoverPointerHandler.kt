/*
 * A pointer-input handler that opens an await scope and runs PointerHoverTracker in it. The
 * hovered flag it is given is shared with the tracker.
 */
package ru.garribex.lib.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class HoverPointerHandler(
    private val hovered: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The tracker needs this scope because awaitPointerEvent is only reachable from it.
        awaitPointerEventScope {
            with(PointerHoverTracker(hovered)) { track() }
        }
    }
}
