/*
 * Declares composition locals that pass shared app UI state down the composable tree: status bar
 * visibility, title and back action, toolbar content, bar heights and the auth view model. The
 * MutableState values let descendants write changes back to whoever provided them.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp
import ru.garribex.lib.data.AuthViewModel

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

val StatusBarScreenName = staticCompositionLocalOf<MutableState<String>> {
    error("StatusBarScreenName is not defined")
}
val StatusBarBack = staticCompositionLocalOf<MutableState<() -> Unit>> {
    error("StatusBarBack is not defined")
}

val ToolComponent = staticCompositionLocalOf<MutableState<@Composable () -> Unit>> {
    error("ToolComponent is not defined")
}

val NavBarHeight = compositionLocalOf { 0.dp }
