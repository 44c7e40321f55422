/*
 * Draws a circular progress indicator in either a spinning form or a progress-driven form. Loader
 * picks IndefiniteLoader when no progress lambda is given and DefiniteLoader otherwise, passing
 * both the same size, colors and stroke width. AnimatedContent animates the swap when the progress
 * argument changes.
 */
package ru.garribex.lib.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.garribex.lib.ui.theme.colors

/**
 * Defaults come from colors.current; the track uses surfaceContainer set to alpha 0.5.
 */
@Composable
fun Loader(
    size: Dp = 20.dp,
    color: Color = colors.current.onBackground,
    strokeWidth: Dp = 4.dp,
    trackColor: Color = colors.current.surfaceContainer.copy(alpha = 0.5f),
    progress: (() -> Float)? = null
) = AnimatedContent(progress) {
    // it is the content's target state, so null selects the spinning form.
    when (it) {
        null -> IndefiniteLoader(size, color, strokeWidth, trackColor)
        else -> DefiniteLoader(it, size, color, strokeWidth, trackColor)
    }
}

@Composable
fun IndefiniteLoader(
    size: Dp,
    color: Color,
    strokeWidth: Dp,
    trackColor: Color
) = CircularProgressIndicator(
    modifier = Modifier.size(size),
    color = color,
    strokeWidth = strokeWidth,
    trackColor = trackColor
)

/**
 * The progress lambda should return a value in 0..1; for example, 0.25 fills a quarter of the
 * circle.
 */
@Composable
fun DefiniteLoader(
    progress: () -> Float,
    size: Dp,
    color: Color,
    strokeWidth: Dp,
    trackColor: Color
) = CircularProgressIndicator(
    progress = progress,
    modifier = Modifier.size(size),
    color = color,
    strokeWidth = strokeWidth,
    trackColor = trackColor
)
