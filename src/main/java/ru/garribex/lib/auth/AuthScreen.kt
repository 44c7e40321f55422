/*
 * Voyager screen that shows the auth UI and passes menuScreen through to AuthContent.
 */
package ru.garribex.lib.auth

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen

class AuthScreen(val menuScreen: Screen) : Screen {
    /**
     * A fixed key, so every AuthScreen instance shares it.
     */
    override val key: String = "AuthScreen"

    @Composable
    override fun Content() {
        AuthContent(menuScreen)
    }
}
