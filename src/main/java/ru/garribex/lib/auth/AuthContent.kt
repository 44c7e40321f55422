/*
 * Shows the sign-in card and drives it from a server connection whose text messages switch the
 * card between stages. AuthContent keeps all shared state in remembered MutableState holders and
 * passes them to connectws, which both the first launch and the Start stage's retry call.
 * connectws resets the flags, calls connect on an IO coroutine, and routes each message, error or
 * failure back into those holders, so the card recomposes from them. A "login" message hands its
 * data to afterAuth, which exchanges it for a session, stores it and replaces the navigation stack
 * with the menu screen.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator

import io.ktor.websocket.CloseReason

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ru.garribex.lib.data.AuthViewModel
import ru.garribex.lib.data.RequestException
import ru.garribex.lib.data.getRequestErrorDescription
import ru.garribex.lib.data.login
import ru.garribex.lib.ui.components.Div
import ru.garribex.lib.ui.navigation.Auth
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

@Composable
internal fun AuthContent(menuScreen: Screen) {
    // Holds the data of the last "session" message; it feeds the link and the WaitForConfirm
    // stage, and is cleared after an abnormal close.
    val session = remember { mutableStateOf<String?>(null) }
    // Becomes true whenever the connection reports an error, and false when connectws starts or
    // onConnect fires; Start receives it.
    val showReset = remember { mutableStateOf(false) }
    // True from the moment connectws is called until onConnect or an abnormal close turns it off.
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Set by onError and cleared by onConnect or an abnormal close; while true, the progress bar is
    // shown.
    val reconnecting = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf(AuthStatus.Start) }
    val regToken = remember { mutableStateOf<String?>(null) }
    // Keeps the close function from the latest message, so Registration can close the connection
    // from outside the callback.
    val closeF = remember { mutableStateOf<(suspend () -> Unit)?>(null) }
    val coroutineScope = rememberCoroutineScope()
    val authViewModel = Auth.current
    val navigator = LocalNavigator.current
    // Keyed on session.value, so the link is rebuilt only when a new session arrives; it carries
    // the session's first six characters.
    val url = remember(session.value) {
        "https://t.me/exampleloginbot?start=${session.value?.substring(0, 6)}"
    }

    // Keyed on Unit, so the first connection starts once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        connectws(
            coroutineScope, loading, error, showReset, session,
            reconnecting, closeF, status, regToken,
            authViewModel, navigator, menuScreen
        )
    }

    // Paddings stack in order: status bar on top, then keyboard, gesture area, a fixed 48 dp at
    // the bottom, and 12 dp all round. Vertical scroll keeps the card reachable when the keyboard
    // takes space.
    Column(
        Modifier
            .background(colors.current.background)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding( // top
                top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding(),
                // bottom
                bottom = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
            )
            .padding( // bottom
                bottom = WindowInsets.safeGestures.asPaddingValues().calculateBottomPadding()
            )
            .padding(
                bottom = 48.dp
            )
            .padding(12.dp),
        Arrangement.Center,
        Alignment.CenterHorizontally
    ) {
        Div(
            Modifier.width(384.dp)
        ) {
            Column(
                Modifier.padding(24.dp),
                Arrangement.spacedBy(16.dp),
                Alignment.CenterHorizontally
            ) {
                // Each change of status cross-fades the old stage out and the new one in.
                AnimatedContent(
                    targetState = status.value,
                    transitionSpec = { fadeIn() togetherWith fadeOut() }
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        when (it) {
                            // The last argument reruns connectws with the same state holders,
                            // resetting the flags and opening a new connection.
                            AuthStatus.Start -> Start(
                                loading.value, showReset.value,
                                url,
                                {
                                    connectws(
                                        coroutineScope, loading, error, showReset, session,
                                        reconnecting, closeF, status, regToken,
                                        authViewModel, navigator, menuScreen
                                    )
                                }
                            )
                            // Falls back to placeholder text while no session has arrived.
                            AuthStatus.WaitForConfirm -> WaitForConfirm(
                                session.value ?: "эм, а где?.."
                            )
                            AuthStatus.RegistrationStart -> {
                                RegistrationStart()
                            }
                            AuthStatus.PhoneConflict -> PhoneConflict()
                            // Reached only after a "registration" message, which stores regToken
                            // just before it sets this status.
                            AuthStatus.Registration -> Registration(
                                regToken.value!!,
                                { closeF.value?.invoke() }
                            )
                            AuthStatus.Login -> AuthBanner()
                            AuthStatus.Oops -> Oops()
                        }
                    }
                }
                // Sits under every stage, so errors from afterAuth or the connection stay visible
                // as stages change.
                ErrorMessage(error.value)
                AnimatedVisibility(visible = reconnecting.value) {
                    Reconnecting()
                }
            }
        }
    }
}

@Composable
internal fun Title(text: String) {
    BasicText(
        text,
        style = TextStyle(
            color = colors.current.onBackground,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = montserrat(),
            textAlign = TextAlign.Center
        )
    )
}

@Composable
internal fun Text(text: String) {
    BasicText(
        text,
        style = TextStyle(
            color = colors.current.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = montserrat(),
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Uses the outline color instead of onBackground, which sets it apart as secondary text.
 */
@Composable
internal fun Caption(text: String) {
    BasicText(
        text,
        style = TextStyle(
            color = colors.current.outline,
            fontSize = 14.sp,
            fontFamily = montserrat(),
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Runs inside onMessage, so the callback waits until the login request finishes. Both failure
 * paths record a message and then close the connection through the given function.
 */
internal suspend fun afterAuth(
    authViewModel: AuthViewModel, navigator: Navigator?,
    menuScreen: Screen,
    error: MutableState<String?>, token: String, close: suspend () -> Unit
) {
    try {
        val resp = login(token)
        // Only the session field of the account is replaced; its other fields are carried over by
        // copy.
        authViewModel.updateAccount { it.copy(session = resp.session) }
        // replaceAll leaves menuScreen as the only screen, so going back cannot return to sign-in;
        // a null navigator skips navigation. This runs off the UI thread, so the stack changes in
        // one snapshot and no composition sees it empty.
        Snapshot.withMutableSnapshot { navigator?.replaceAll(menuScreen) }

    } catch (e: RequestException) {
        error.value = getRequestErrorDescription(e)
        close()
    } catch (e: Exception) {
        // Any other exception shows its raw message, which may be null and so leave no error text.
        error.value = e.message
        close()
    }
}

/**
 * Each call opens a new connection; onError calls it again itself, so every failure starts another
 * attempt while reconnecting stays true.
 */
internal fun connectws(
    coroutineScope: CoroutineScope,
    loading: MutableState<Boolean>, error: MutableState<String?>,
    showReset: MutableState<Boolean>, session: MutableState<String?>,
    reconnecting: MutableState<Boolean>,
    closeF: MutableState<(suspend () -> Unit)?>,
    status: MutableState<AuthStatus>,
    regToken: MutableState<String?>,
    authViewModel: AuthViewModel,
    navigator: Navigator?,
    menuScreen: Screen
) {
    // These resets run on the caller's thread before the coroutine starts, so the Start stage
    // shows the in-progress state at once.
    loading.value = true
    error.value = null
    showReset.value = false

    coroutineScope.launch(Dispatchers.IO) {
        // Messages split at the first space. For example, "session abc123" sets session to
        // "abc123", and a message with no space gives empty data. A type equal to an AuthStatus
        // name, such as "Oops", sets that status directly; other types are ignored.
        connect(
            session.value,
            onConnect = {
                showReset.value = false
                loading.value = false
                reconnecting.value = false
                error.value = null
            },
            onMessage = { message, close ->
                closeF.value = close
                // message: "<type> <data>"
                val type = message.substringBefore(' ')
                val data = message.substringAfter(' ', "")
                when (type) {
                    "session" -> session.value = data
                    "registration" -> {
                        // The token is stored before the status changes, so Registration finds it
                        // set when it is composed.
                        regToken.value = data
                        status.value = AuthStatus.Registration
                    }
                    "login" -> {
                        // The login banner is shown while afterAuth runs; on failure, the error
                        // text appears under it.
                        status.value = AuthStatus.Login
                        afterAuth(authViewModel, navigator, menuScreen, error, data, close)
                    }
                    else -> AuthStatus.entries.find { it.name == type }?.let { status.value = it }
                }
            },
            onClose = { err, code, reason ->
                status.value = AuthStatus.Start
                showReset.value = true

                if (code != CloseReason.Codes.NORMAL.code) {
                    // Every error returns to Start with showReset on. Only a close code other than
                    // 1000, including a null code, also clears the flags, writes an error and
                    // drops the session.
                    loading.value = false
                    reconnecting.value = false

                    // Code 4000 gets the expired-link text. Otherwise, the text adds the code and
                    // any non-empty server reason when a code exists, the exception message when
                    // only an error exists, or nothing.
                    error.value = if (code == 4000.toShort()) {
                        "Срок действия ссылки истек, ее нужно обновить"
                    } else {
                        "Потеряно соединение с сервером. Нужно обновить ссылку для авторизации." + (code?.let {
                            "\nКод: $it${if (!reason.isNullOrEmpty()) ", ответ сервера: $reason" else ""}"
                        } ?: err?.let { "\nОшибка: ${err.message}" } ?: "")
                    }

                    // With the session cleared, the next connectws passes null to connect.
                    session.value = null
                }
            },
            onError = {
                reconnecting.value = true
                println("Reconnecting... Cause: $it")
                connectws(
                    coroutineScope, loading, error, showReset, session,
                    reconnecting, closeF, status, regToken,
                    authViewModel, navigator, menuScreen
                )
                // Set after connectws, which clears the error, so the cause shows until onConnect.
                error.value = it.message
            }
        )
    }
}
