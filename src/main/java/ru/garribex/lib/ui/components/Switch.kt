/*
 * Draws a labeled on/off switch as a stateless Compose control, with the checked state held by the
 * caller. The boolean `value` drives four animations: container color, container opacity, track
 * color and thumb offset. A tap sends the inverted value to `onValueChange`. The caller must write
 * that value back, or the switch stays where it is.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.theme.colors

/**
 * A switch component with a label and toggle control.
 *
 * The switch features a contained style with an adaptive color scheme
 * that changes based on its checked state.
 *
 * @param value Whether the switch is currently on/off
 * @param onValueChange Callback invoked when the switch is toggled, receives the new state
 * @param content Composable content defining the label text. Receives [RowScope] for custom layout.
 */
@Composable
fun Switch(
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Platform haptic feedback
    val haptic = LocalHapticFeedback.current
    // The container tint moves toward `primary` when on and `surfaceContainer` when off. It is
    // drawn at the opacity animated below, so the same color reads lighter when checked.
    val backgroundColor by animateColorAsState(
        targetValue = if (value) colors.current.primary else colors.current.surfaceContainer
    )
    // On gives 0.2 opacity and off gives 0.5, which keeps the checked container a faint wash of
    // `primary`.
    val backgroundOpacity by animateFloatAsState(
        targetValue = if (value) 0.2f else 0.5f
    )
    // This has the same target colors as the container, but the track is drawn at a fixed 0.8
    // opacity, so it stands out against the more transparent container behind it.
    val trackColor by animateColorAsState(
        targetValue = if (value) colors.current.primary else colors.current.surfaceContainer
    )

    // The whole container is the click target, and haptic feedback fires before the callback.
    // Thumb geometry: the track is 56 by 32 and the thumb is 24. An offset of 4 dp leaves a 4 dp
    // left gap, and 28 dp gives 28 + 24 = 52, leaving 4 dp on the right. y = 4 centers the thumb
    // vertically, since (32 − 24) / 2 = 4.
    Div(
        backgroundColor = backgroundColor,
        opacity = backgroundOpacity,
        onClick = {
            performHapticFeedback(haptic)
            onValueChange(!value)
        }
    ) {
        // Container with horizontal layout
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Label text
            Row(
                modifier = Modifier.padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label children get 8 dp between each other. The outer `SpaceBetween` pushes
                // the track to the far end.
                content()
            }

            // Switch track and thumb
            Div(
                modifier = Modifier
                    .width(56.dp)
                    .height(32.dp),
                backgroundColor = trackColor,
                opacity = 0.8f,
            ) {
                // Thumb position animation
                val thumbOffset by animateDpAsState(
                    targetValue = if (value) 28.dp else 4.dp
                )
                // Thumb circle
                Div(
                    modifier = Modifier
                        .offset(x = thumbOffset, y = 4.dp)
                        .size(24.dp),
                    backgroundColor = colors.current.onPrimary,
                    opacity = 0.8f,
                ) {}
            }
        }
    }
}
