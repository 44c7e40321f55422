/*
 * Decodes one JSON text message into a WebSocketEvent and maps its event name onto the shared auth
 * states. A "login" event forwards the token to afterAuth and then closes the connection, while
 * unknown event names change nothing but the stored close callback.
 */
package ru.garribex.lib.auth

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.serialization.decodeFromString
import ru.garribex.lib.data.AuthViewModel
import ru.garribex.lib.data.json

private suspend fun handleWebSocketMessage(
    message: String,
    close: suspend () -> Unit,
    closeFState: MutableState<(suspend () -> Unit)?>,
    sessionState: MutableState<String?>,
    statusState: MutableState<AuthStatus>,
    regTokenState: MutableState<String?>,
    authViewModel: AuthViewModel,
    navigator: Navigator,
    menuScreen: Screen,
    errorState: MutableState<String?>,
) {
    // A message that fails to decode throws here, before the close callback is stored.
    val webSocketEvent = json.decodeFromString<WebSocketEvent>(message)
    // Stored for every decoded message, whatever its event, so later code can close this
    // connection.
    closeFState.value = close

    when (webSocketEvent.event) {
        "registration" -> {
            regTokenState.value = webSocketEvent.token
            statusState.value = AuthStatus.Registration
        }
        "login" -> {
            statusState.value = AuthStatus.Login
            afterAuth(
                authViewModel,
                navigator,
                menuScreen,
                errorState,
                webSocketEvent.token!!,
                close,
            )
            // Runs only after afterAuth has returned, even though afterAuth was also given close.
            close()
        }
        "confirm" -> statusState.value = AuthStatus.WaitForConfirm
        "registration_start" -> statusState.value = AuthStatus.RegistrationStart
        "phone_conflict" -> statusState.value = AuthStatus.PhoneConflict
        "session" ->  webSocketEvent.session?.let{ sessionState.value = it }
    }
}
