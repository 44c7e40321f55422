/*
 * Renders a two-step registration screen, a nickname step and a completion step, switched by a
 * remembered RegState. The button launches registrate on the IO dispatcher. registrate checks the
 * nickname length, calls reg with the token, stores the returned session through the AuthViewModel
 * and then moves to the completion step, whose button opens the menu screen and calls next.
 * Loading and error are shared MutableState holders passed into registrate,
 * so its writes drive the input's enabled flag, the button colour and the button label.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.garribex.lib.data.AuthViewModel
import ru.garribex.lib.data.RequestException
import ru.garribex.lib.data.reg
import ru.garribex.lib.ui.Loader
import ru.garribex.lib.ui.components.Button
import ru.garribex.lib.ui.components.InputField
import ru.garribex.lib.ui.navigation.Auth
import ru.garribex.lib.ui.theme.colors

@Composable
fun Registration(token: String, next: suspend () -> Unit) {
    val name = remember { mutableStateOf("") }
    // Starts at the nickname step; both animated blocks below choose their content from this
    // value.
    val state = remember { mutableStateOf(RegState.Username) }
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The running registrate call; a tap while it runs starts no second request.
    val regJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    val authViewModel: AuthViewModel = Auth.current
    val navigator = LocalNavigator.current
    AnimatedContent(
        targetState = state.value,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            when (it) {
                RegState.Username -> {
                    Title("Давайте создадим вам аккаунт!")
                    Spacer(Modifier.height(16.dp))
                    // Input is disabled while a request runs, so the name read by registrate stays
                    // the same during the call.
                    InputField(
                        value = name.value,
                        onValueChange = { name.value = it },
                        title = "Придумайте никнейм",
                        enabled = !loading.value
                    )
                    Spacer(Modifier.height(16.dp))
                    Caption("Ваш аккаунт будет привязан к номеру телефона и Telegram-аккаунту. Вы сможете входить в аккаунт через Telegram-бота")
                }

                RegState.Done -> {
                    Title("Ваш аккаунт готов к использованию!")
                    Spacer(Modifier.height(16.dp))
                    Text("А вы готовы начать пользоваться Connectify?")
                }
            }
        }
    }
    Spacer(Modifier.height(16.dp))
    // The button switches to the error colour whenever a non-empty error message is set.
    val color = if (error.value.isNullOrEmpty()) colors.current.primary else colors.current.error
    // The click lambda is remembered only on scope, token, view model and next. It reads state,
    // name and the flags through their MutableState holders, so it still sees current values
    // without being keyed on them.
    Button(color, onClick = remember(scope, token, authViewModel, next) {
        {
            when (state.value) {
                RegState.Username -> if (regJob.value?.isActive != true) {
                    regJob.value = scope.launch(Dispatchers.IO) {
                        registrate(token, authViewModel, { state.value = RegState.Done }, name, error, loading)
                    }
                }

                // The account is ready: open the menu screen, then close the connection.
                else -> scope.launch {
                    navigator?.replaceAll(authViewModel.authScreen.menuScreen)
                    next()
                }
            }
        }
    }) {
        // The target key is "loading", the error text or the step, so a change between any of them
        // fades the label; for example, a failed request goes from "loading" to the error message.
        AnimatedContent(
            targetState = if (loading.value) "loading" else error.value.takeIf { !it.isNullOrEmpty() }
                ?: state.value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
        ) {
            if (it == "loading") {
                Loader()
            } else {
                Text(
                    text = it as? String ?: when (it as RegState) {
                        RegState.Username -> {
                            "Создать аккаунт"
                        }

                        RegState.Done -> {
                            "Конечно"
                        }
                    }
                )
            }
        }
    }
}

private suspend fun registrate(
    token: String,
    authViewModel: AuthViewModel,
    next: suspend () -> Unit,
    name: MutableState<String>,
    error: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    // The length check counts UTF-16 chars: "abc" (3) is rejected, "abcd" passes, and 101 chars is
    // rejected.
    if (name.value.length < 4) {
        error.value = "Длина никнейма не должна быть меньше 4"
        return
    }
    if (name.value.length > 100) {
        error.value = "Длина никнейма не должна быть больше 100"
        return
    }
    // Clearing the error before setting loading returns the button to the primary colour while the
    // loader shows.
    error.value = null
    loading.value = true
    try {
        val resp = reg(name.value, token)
        // Only the session is replaced; copy keeps the other account fields.
        authViewModel.updateAccount { it.copy(session = resp.session) }
        // loading stays true while next runs and is reset only after it returns; if next throws, a
        // catch below resets it.
        next()
        loading.value = false
    } catch (e: RequestException) {
        loading.value = false
        // Conflict gets a fixed message about a taken nickname or phone number. Otherwise the
        // server's message is shown, or the HTTP status if there is no message.
        if (e.status == HttpStatusCode.Conflict)
            error.value = "Никнейм или номер телефона уже заняты"
        else if (e.serverMessage.isNullOrEmpty()) {
            error.value = "Ошибка HTTP ${e.status}"
            println(e.resp)
        } else {
            error.value = e.serverMessage
        }
    } catch (e: Exception) {
        loading.value = false
        error.value = "Что-то пошло не так...\n${e.message}"
    }
}
