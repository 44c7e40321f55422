/*
 * Paints an endlessly repeating loading shimmer behind any composable: a band of the theme's
 * outline color, fading from 10% to 30% alpha and back, sweeps left to right across the element.
 * The element's measured width is kept in remembered state and sets both the animation bounds and
 * the band's length, so nothing moves until layout reports a nonzero width.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.core.EaseInSine
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import ru.garribex.lib.ui.theme.colors

@Composable
fun Modifier.shimmerLoading(durationMillis: Int = 1250): Modifier {
    // Starts at 0, so both animation bounds are 0 until the first layout pass writes the width.
    var size by remember { mutableStateOf(0f) }
    val transition = rememberInfiniteTransition(label = "")
    // For width 200 the offset runs from -150 to 350, so the 150-wide band starts just left of the
    // element and ends fully past its right edge.
    val translateAnimation by transition.animateFloat(
        initialValue = (-0.75f) * size,
        targetValue = 1.75f * size,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = EaseInSine,
                delayMillis = 0
            ),
            repeatMode = RepeatMode.Restart,
        ), label = ""
    )
    val color = colors.current.outline

    // Width of the element drives the gradient travel distance
    return then(
        Modifier.onGloballyPositioned {
            size = it.size.width.toFloat()
        }.drawBehind {
            // Start and end share one y, so the gradient runs horizontally over the whole draw
            // area.
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(
                        color.copy(alpha = 0.1f),
                        color.copy(alpha = 0.3f),
                        color.copy(alpha = 0.3f),
                        color.copy(alpha = 0.1f),
                    ),
                    start = Offset(translateAnimation, translateAnimation),
                    end = Offset(translateAnimation + size * 0.75f, translateAnimation),
                )
            )
        }
    )
}
