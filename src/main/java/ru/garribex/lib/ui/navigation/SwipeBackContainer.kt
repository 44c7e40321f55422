/*
 * Builds a swipe-back screen. The previous screen is drawn underneath at 90% scale, and the
 * current content sits on top in a box that follows a horizontal drag begun near the left edge.
 * The drag distance is held in an Animatable. On release the content either slides off to the
 * right while onPop is called after a short delay, or animates back to zero. A swiping flag makes
 * the gesture handler ignore new gestures while a release is in progress.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.garribex.lib.ui.theme.colors

@Composable
fun SwipeBackContainer(
    modifier: Modifier = Modifier,
    onPop: () -> Unit,
    previous: @Composable () -> Unit,
    backgroundColor: Color = colors.current.background,
    content: @Composable () -> Unit
) {
    // Horizontal offset of the content in pixels; the drag handler keeps it at zero or above.
    val offsetX = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val swipedBack = NavigatorSwipedBack.current
    var swiping by remember { mutableStateOf(false) }

    // Resets the offset once when this container first enters composition.
    LaunchedEffect(Unit) { scope.launch { offsetX.snapTo(0f) } }

    BoxWithConstraints(modifier) {
        // Width in pixels, used to turn the offset into a fraction of the container.
        val width = constraints.maxWidth

        // Drawn before the content box, so it stays beneath the sliding content.
        Box(Modifier.scale(0.9f)) { previous() }

        val swipeModifier = Modifier
            .offset { IntOffset(offsetX.value.roundToInt(), 0) }
            .pointerInput(Unit) {
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // While a release animation is running, new gestures are ignored.
                    if (swiping) return@awaitEachGesture
                    // Swipes start only near the left edge
                    if (down.position.x > 100f) return@awaitEachGesture
                    scope.launch { offsetX.snapTo(0f) }

                    val velocityTracker = VelocityTracker()

                    drag(down.id) { change ->
                        val dx = change.positionChange().x
                        velocityTracker.addPosition(
                            change.uptimeMillis,
                            change.position
                        )
                        scope.launch {
                            // Adds each movement to the offset and clamps it at zero, so dragging
                            // left of the start cannot pull the content left: an offset of 10 with
                            // dx of -30 gives 0.
                            offsetX.snapTo((offsetX.value + dx).coerceAtLeast(0f))
                        }
                        change.consume()
                    }

                    swiping = true

                    val velocity = velocityTracker.calculateVelocity().x
                    // With a width of 1080 and an offset of 60, percent is about 0.056. That is
                    // over 0.05, so the screen pops.
                    val percent = offsetX.value / width

                    // Pop when dragged past 5% of the width or released with rightward velocity
                    if (percent > .05 || velocity > 0) {
                        swipedBack.value = true
                        scope.launch {
                            // pop returns at once, so the slide-out animation starts straight away
                            // and runs alongside the 50 ms wait before onPop.
                            pop(scope, onPop)
                            offsetX.animateTo(width.toFloat())
                        }
                    } else {
                        // swiping becomes false only after the return animation completes.
                        scope.launch { offsetX.animateTo(0f); swiping = false }
                    }
                }
            }

        Box(
            modifier = swipeModifier
                .background(backgroundColor)
                .fillMaxSize()
        ) {
            content()
        }
    }
}

/**
 * Launches its own coroutine that waits 50 ms and then calls onPop. The caller is not suspended.
 */
private fun pop(scope: CoroutineScope, onPop: () -> Unit) {
    scope.launch {
        delay(50)
        onPop()
    }
}
