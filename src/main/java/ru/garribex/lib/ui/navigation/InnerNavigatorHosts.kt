/*
 * Shows a Voyager navigator's top screen in an animated container and publishes its key and a back
 * action to shared status-bar state. A snapshot flow watches the stack size and records whether
 * the last change grew or shrank the stack. The transition spec reads that record to pick a push
 * or pop animation. A swiped-back flag turns the pop exit into an almost instant fade.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import cafe.adriel.voyager.navigator.Navigator

@Composable
fun InnerNavigatorHost(
    navigator: Navigator,
    onBackButtonEmpty: (() -> Unit)? = null
) {

    // Starts at 1, so a first observed size of 1 counts as a pop and a first size of 2 counts as a
    // push.
    var previousStackSize by remember { mutableStateOf(1) }
    var transitionType by remember { mutableStateOf("push") } // "push" или "pop"

    val swipedBackState = NavigatorSwipedBack.current
    val statusBarScreenName = StatusBarScreenName.current
    val statusBarBack = StatusBarBack.current

    statusBarScreenName.value = navigator.lastItem.key
    // These values are rewritten on every recomposition; when nothing can be popped, the back
    // action is onBackButtonEmpty, which may be null.
    statusBarBack.value = if (navigator.canPop) {
        // Keyed on navigator, so the same lambda instance is reused across recompositions.
        remember(navigator) { { navigator.pop() } }
    } else {
        onBackButtonEmpty
    }

    LaunchedEffect(navigator) {
        snapshotFlow { navigator.items.size }
            .collect { newSize ->
                transitionType = if (newSize > previousStackSize) "push" else "pop"
                previousStackSize = newSize
            }
    }

    AnimatedContent(
        targetState = navigator.lastItem,
        contentKey = { it.toString() },
        transitionSpec = remember(swipedBackState) {
            {
                // transitionType and swipedBackState.value are read each time a transition starts,
                // not when the lambda is remembered.
                if (transitionType == "push") {
                    // Push: новый экран slide справа
                    slideInHorizontally { it } togetherWith
                            (scaleOut(targetScale = 0.9f) + fadeOut())
                } else {
                    // Pop: предыдущий экран scale up
                    if (swipedBackState.value) {
                        // After a swipe, the outgoing screen vanishes in 1 ms instead of sliding
                        // out.
                        scaleIn(initialScale = 0.9f) togetherWith
                                fadeOut(animationSpec = tween(durationMillis = 1))
                    } else {
                        (scaleIn(initialScale = 0.9f) + fadeIn()) togetherWith
                                slideOutHorizontally { it }
                    }
                }
            }
        }
    ) { screen ->
        navigator.saveableState(screen.toString(), screen) {
            screen.Content()
        }
    }

}
