/*
 * A horizontal drag slider: a rounded track whose filled bar shows a progress fraction, with a
 * pointer handler that turns press, move and release into start, value and finish callbacks.
 * Remembered local state records whether a drag is active and the pixel positions involved. While
 * dragging, the bar width comes from those pixels. Otherwise it comes from the progress argument.
 * Each gesture calls onStartChanging once, then onValueChange on every move, then
 * onFinishChanging.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.pxToDp
import ru.garribex.lib.ui.theme.colors

@Composable
fun Slider(
    progress: Float,
    onStartChanging: () -> Unit,
    onValueChange: (Float) -> Unit,
    onFinishChanging: () -> Unit,
) {
    // True from press to release; it picks the animated height (16 versus 10 dp) and which source
    // sets the bar width.
    var changing by remember { mutableStateOf(false) }
    // Pointer x in pixels at press time; a press with no pointer changes falls back to 0.
    var startX by remember { mutableStateOf(0f) }
    // Latest pointer x in pixels, updated on each move during a drag.
    var nowX by remember { mutableStateOf(0f) }
    // Filled width in pixels at press time, so the drag moves the bar relative to where it already
    // stood.
    var startWidth by remember { mutableStateOf(0f) }
    val shape = RoundedCornerShape(16.dp)
    val haptic = LocalHapticFeedback.current
    BoxWithConstraints(
        contentAlignment = Alignment.CenterStart,
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .height(if (changing){16.dp}else{10.dp})
            .background(colors.current.surfaceContainer.copy(.5f), shape)
            .clip(shape)
            .border(1.dp, colors.current.outline.copy(.1f), shape),
    ) {
        // Kept so the bar width below can scale progress by the track's maximum pixel width.
        val boxConstraints = constraints
        // Keyed on progress and the callbacks, so a new handler is built whenever they change and
        // startWidth is computed from the current progress.
        val pointerInput = remember(this, haptic, progress, onStartChanging, onValueChange, onFinishChanging) {
            PointerInputEventHandler {
                awaitPointerEventScope {
                    while (true) {
                        val event: PointerEvent = awaitPointerEvent()
                        // Read per event, so the fraction follows the track's current width.
                        val width = constraints.maxWidth.toFloat()
                        when(event.type) {
                            PointerEventType.Press -> {
                                performHapticFeedback(haptic)
                                changing = true
                                startX = event.changes.lastOrNull()?.position?.x ?: 0f
                                startWidth = width * progress
                                nowX = startX
                                onStartChanging()
                            }
                            PointerEventType.Move -> {
                                // Moves without a prior press are ignored.
                                if (changing) {
                                    nowX = event.changes.lastOrNull()?.position?.x ?: 0f
                                    // Example: width 200, progress 0.5 gives startWidth 100; press
                                    // at x 100, move to 140: (100 - 100 + 140) / 200 = 0.7. The
                                    // result is clamped to the track, 0 to 1.
                                    val value = (startWidth - startX + nowX).coerceIn(0f, width) / width
                                    onValueChange(value)
                                }
                            }
                            // Release always clears the drag and reports the finish.
                            PointerEventType.Release -> {
                                performHapticFeedback(haptic)
                                changing = false
                                onFinishChanging()
                            }
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit, pointerInput),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // While dragging the bar follows the pointer, otherwise it shows the given progress
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(if (changing) {
                        // Same pixel formula as the reported value but without the zero clamp, so
                        // the bar follows the pointer directly.
                        pxToDp(startWidth - startX + nowX)
                    } else {
                        // NaN progress shows an empty bar and negative values clamp to 0; for
                        // example 0.25 on a 400 px track gives 100 px before conversion to dp.
                        pxToDp(if (progress.isNaN()) {
                            0f
                        } else {
                            progress.coerceAtLeast(0f) * boxConstraints.maxWidth
                        })
                    })
                    .background(colors.current.primary, RoundedCornerShape(16.dp, 0.dp, 0.dp, 16.dp)),
            )
        }
    }
}
