/*
 * Builds the app's root Compose tree. It keeps per-composition state for the status bar, the
 * swipe-back flag, the tool slot and the bar heights, and exposes it through composition locals
 * around a Voyager Navigator. On first composition the stack is replaced with the auth screen or
 * the menu screen, depending on whether the auth view model holds a session. While a session
 * exists, a pending link is passed through linkHandler and the result is written back into the
 * flow. Screen changes animate in a direction taken from changes in stack size, and the status bar
 * is overlaid on every screen except the auth screen.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.zIndex
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import ru.garribex.lib.auth.AuthScreen
import ru.garribex.lib.data.AuthViewModel
import ru.garribex.lib.data.rememberAuthViewModel
import ru.garribex.lib.data.pendingLinkFlow
import ru.garribex.lib.ui.components.StatusBar

/*
 * Declares composition locals that pass shared app UI state down the composable tree: status bar
 * visibility, title and back action, toolbar content, bar heights and the auth view model. The
 * MutableState values let descendants write changes back to whoever provided them.
 */
val LocalStatusBarVisibility = compositionLocalOf { mutableStateOf(false) }

/**
 * Locals with an error default must be provided above any reader, or reading them throws.
 */
val NavigatorSwipedBack = staticCompositionLocalOf<MutableState<Boolean>> {
    error("NavigatorSwipedBack is not defined")
}

val Auth = staticCompositionLocalOf<AuthViewModel> { error("AuthViewModel is not defined") }

/**
 * Reads 0.dp when no provider sets it.
 */
val StatusBarHeight = compositionLocalOf { 0.dp }

val StatusBarScreenName = staticCompositionLocalOf<MutableState<String?>> {
    error("StatusBarScreenName is not defined")
}
val StatusBarBack = staticCompositionLocalOf<MutableState<(() -> Unit)?>> {
    error("StatusBarBack is not defined")
}

val ToolComponent = staticCompositionLocalOf<MutableState<(@Composable () -> Unit)?>> {
    error("ToolComponent is not defined")
}

val NavBarHeight = compositionLocalOf { 0.dp }

class AppRoot(
    val startScreen: Screen,
    val menuScreen: Screen,
    val hotSwapBar: @Composable () -> Unit,
    val compositionLocalWrapper: @Composable (@Composable () -> Unit) -> Unit,
    val linkHandler: (String) -> String
) {
    /**
     * Created once per AppRoot, so rememberAuthViewModel and the initial replaceAll both refer to
     * the same instance.
     */
    val authScreen = AuthScreen(menuScreen)

    @Composable
    fun Content() {
        // The MutableState objects themselves are provided to children, so screens can write them.
        // statusBarHeight and navBarHeight are provided by value, so readers recompose when those
        // values change.
        val statusBarVisibility = remember { mutableStateOf(true) }
        val navigatorIsSwipedBack = remember { mutableStateOf(false) }
        // Holds the last observed stack size. It starts at 1 to match the single start screen.
        var previousStackSize by remember { mutableStateOf(1) }
        val transitionDirection = remember { mutableStateOf("push") }
        var statusBarHeight by remember { mutableStateOf(0.dp) }
        val statusBarScreenName = remember { mutableStateOf<String?>(null) }
        val statusBarBack = remember { mutableStateOf<(() -> Unit)?>(null) }
        val toolComponent = remember { mutableStateOf<(@Composable () -> Unit)?>(null) }
        var navBarHeight by remember { mutableStateOf(0.dp) }

        CompositionLocalProvider(
            LocalStatusBarVisibility provides statusBarVisibility,
            NavigatorSwipedBack provides navigatorIsSwipedBack,
            StatusBarHeight provides statusBarHeight,
            StatusBarScreenName provides statusBarScreenName,
            StatusBarBack provides statusBarBack,
            ToolComponent provides toolComponent,
            NavBarHeight provides navBarHeight
        ) {
            // Clearing the flag before returning true lets the navigator pop, and a system back
            // then gets the ordinary pop animation rather than the swipe one.
            Navigator(startScreen, onBackPressed = {
                    navigatorIsSwipedBack.value = false
                    true
                }
            ) { navigator ->
                val authViewModel: AuthViewModel = rememberAuthViewModel(navigator, authScreen)

                // Reads the session value once, without collecting it. For example, a null session
                // leaves the stack as just authScreen.
                LaunchedEffect(Unit) {
                    navigator.replaceAll(if (authViewModel.accountState.value.session == null) authScreen else menuScreen)
                }

                val accountState by authViewModel.accountState.collectAsState()
                val pendingLink by pendingLinkFlow.collectAsState()

                // Keyed on both values, so a link that arrives while signed out waits until a
                // session appears. The handler's result replaces the flow value, and a null result
                // clears it. Exceptions are swallowed and leave the link in place. A different
                // non-null result restarts this effect with the new value.
                LaunchedEffect(pendingLink, accountState.session) {
                    val link = pendingLink
                    if (authViewModel.accountState.value.session != null && link != null) {
                        try { pendingLinkFlow.value = linkHandler(link) } catch (_: Exception) { }
                    }
                }

                CompositionLocalProvider( Auth provides authViewModel ) {
                    compositionLocalWrapper {
                        // Tracks stack size changes to choose between push and pop animations
                        LaunchedEffect(navigator){
                            // Growing from 2 to 3 gives "push" and shrinking from 3 to 2 gives
                            // "pop". An unchanged size also gives "pop", because the comparison is
                            // strict.
                            snapshotFlow { navigator.items.size }.collect {
                                transitionDirection.value = if (it > previousStackSize) "push" else "pop"
                                previousStackSize = it
                            }
                        }

                        // Only the horizontal system-bar insets are applied, always measured as
                        // LTR. The top inset is not padded here.
                        Box (
                        Modifier.fillMaxSize().padding(
                            start = WindowInsets.systemBars.asPaddingValues().calculateStartPadding(LayoutDirection.Ltr),
                            end = WindowInsets.systemBars.asPaddingValues().calculateEndPadding(LayoutDirection.Ltr)),
                        contentAlignment = Alignment.TopCenter
                    ) {
                        val density = LocalDensity.current

                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                            AnimatedContent(targetState = navigator.lastItem,
                                transitionSpec = {
                                    when {
                                        // Going to the start screen cross-fades.
                                        navigator.lastItem == startScreen -> fadeIn() togetherWith fadeOut()
                                        // On push the new screen slides in from the right edge
                                        // while the old one shrinks to 90% and fades.
                                        transitionDirection.value == "push" -> slideInHorizontally(initialOffsetX = { it }) togetherWith scaleOut(targetScale = 0.9f) + fadeOut()
                                        // On a swipe-back the incoming screen scales up and the
                                        // outgoing one is removed by a 1 ms fade. Otherwise, a pop
                                        // slides the old screen out to the right.
                                        navigatorIsSwipedBack.value -> scaleIn(initialScale = 0.9f) togetherWith fadeOut(tween(1))
                                        else -> scaleIn(initialScale = 0.9f) + fadeIn() togetherWith slideOutHorizontally(targetOffsetX = { it })
                                    }
                                }, contentKey = { it.key }) {
                                // Keying saveable state by screen key keeps each screen's saved UI
                                // state separate while two screens are composed during a
                                // transition.
                                navigator.saveableState(key = it.key, screen = it) { it.Content() }
                            }
                        }
                        // Hidden only when the top screen's key equals "AuthScreen". The last
                        // measured statusBarHeight is not reset while it is hidden.
                        AnimatedVisibility(
                            navigator.lastItem.key != "AuthScreen",
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // Both callbacks convert the pixel height to dp, so StatusBarHeight
                            // follows the bar's actual size. zIndex keeps it above the screen
                            // content.
                            StatusBar(
                                Modifier
                                    .onGloballyPositioned { statusBarHeight = with(density) { it.size.height.toDp() } }
                                    .onSizeChanged { statusBarHeight = with(density) { it.height.toDp() } }
                                    .zIndex(1f),
                                null
                            )
                        }
                        // Drawn last in the Box, so it is composed above the content and the
                        // status bar in draw order.
                        hotSwapBar()
                    }
                    }
                }
            }
        }
    }
}
