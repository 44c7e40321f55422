/*
 * Gives composables an opacity that pulses endlessly between half and full, read as a plain Float
 * on each recomposition.
 */
package ru.garribex.lib.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

@Composable
fun animatedPulseOpacity(): Float {
    // Remembered so the animation keeps its progress across recompositions.
    val transition: InfiniteTransition = rememberInfiniteTransition()
    // Each one-second tween eases from 0.5 to 1.0, and Reverse plays it back down, so a full pulse
    // takes two seconds.
    return transition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                delayMillis = 0,
                easing = CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f)
            ),
            repeatMode = RepeatMode.Reverse
        )
    ).value
}
