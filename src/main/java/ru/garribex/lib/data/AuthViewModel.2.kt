/*
 * Builds one AuthViewModel per composition, giving it a settings store, the navigator, the auth
 * screen and a coroutine scope that is cancelled when this composable leaves the composition.
 */
package ru.garribex.lib.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import ru.garribex.lib.auth.AuthScreen

@Composable
fun rememberAuthViewModel(navigator: Navigator, authScreen: AuthScreen): AuthViewModel {
    val scope = rememberCoroutineScope()
    val settings = remember { Settings() }
    val model =
        remember { AuthViewModel(settings, navigator, scope, authScreen) }
    return model
}
