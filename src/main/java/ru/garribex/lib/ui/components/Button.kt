/*
 * Provides a clickable composable that shows a hand pointer on hover, triggers haptic feedback
 * before the caller's click handler, animates background colour changes and centres its content
 * inside 8 dp of padding.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.theme.colors

@Composable
fun Button(
    color: Color = colors.current.primary,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    expand: Boolean = false,
    opacity: Float = .5f,
    content: @Composable () -> Unit
) {
    val haptic = LocalHapticFeedback.current
    // A new color fades in from the previous one instead of switching at once; the label only
    // names the animation for tooling.
    val animatedColor by animateColorAsState(color, label = "Color")

    Div(
        modifier = modifier.pointerHoverIcon(PointerIcon.Hand),
        backgroundColor = animatedColor,
        opacity = opacity,
        onClick = { performHapticFeedback(haptic);onClick() }
    ) {
        // With expand true the inner box fills the available width; either way, 8 dp of padding
        // surrounds the content.
        Box(
            modifier = if (expand) Modifier
                .fillMaxWidth()
                .padding(8.dp) else Modifier.padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}
