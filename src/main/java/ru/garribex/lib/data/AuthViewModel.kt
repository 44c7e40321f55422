/*
 * Keeps the signed-in account in a state flow that is loaded from Settings at construction and
 * written back on every change. authReq sends requests with the stored session token. When a
 * request throws AuthException, it returns the navigator to authScreen and then rethrows. logout
 * clears the local account and navigation at once, while the server call runs in the background.
 */
package ru.garribex.lib.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.Snapshot
import cafe.adriel.voyager.navigator.Navigator

import com.russhwolf.settings.Settings
import com.russhwolf.settings.set

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.garribex.lib.auth.AuthScreen

open class AuthViewModel(
    val settings: Settings,
    private val navigator: Navigator,
    private val coroutineScope: CoroutineScope,
    val authScreen: AuthScreen
) {
    val networkClient = NetworkClient(this)

    /**
     * Keys that are missing from settings leave their fields null.
     */
    val accountState = MutableStateFlow(
        LocalAccountData(
            session = settings.getStringOrNull("session"),
            username = settings.getStringOrNull("username"),
            id = settings.getIntOrNull("id"),
            lastTime = settings.getIntOrNull("lastTime"),
            lastIP = settings.getStringOrNull("lastIP"),
        )
    )

    init {
        checkForUpdates()
        setupPushNotifications(this, coroutineScope)
    }

    /**
     * The update may re-run block under concurrent updates, so block should have no side effects;
     * all five fields are persisted each time.
     */
    fun updateAccount(block: (LocalAccountData) -> LocalAccountData) {
        accountState.update { state ->
            val newState = block(state)
            settings["session"] = newState.session
            settings["username"] = newState.username
            settings["id"] = newState.id
            settings["lastTime"] = newState.lastTime
            settings["lastIP"] = newState.lastIP
            newState
        }
    }

    open fun checkForUpdates() {}

    suspend fun authReq(
        url: String,
        method: HttpMethod = HttpMethod.Get,
        body: Any? = null,
        token: String? = null,
        onDownload: suspend (Long, Long?) -> Unit = { _, _ -> },
    ): HttpResponse {
        // An explicit token takes precedence over the stored session.
        val actualToken = token ?: accountState.value.session

        return try {
            req(url, method, body, actualToken, onDownload)
        } catch (e: AuthException) {
            // Requests run off the UI thread: the stack changes in one snapshot, never seen empty.
            Snapshot.withMutableSnapshot { navigator.replaceAll(authScreen) }
            // Rethrowing lets callers still see the failure after navigation changes.
            throw e
        }
    }

    fun logout() {
        // The server logout is not awaited, and its errors are ignored, so the local state is
        // reset regardless of its outcome. It starts undispatched, so the request takes the session
        // before the account is cleared below.
        coroutineScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            try {
                networkClient.logout()
            } catch (_: Exception) {}
        }

        updateAccount { LocalAccountData() }
        navigator.replaceAll(authScreen)
    }
}

/**
 * Builds one AuthViewModel per composition, giving it a settings store, the navigator, the auth
 * screen and a coroutine scope that is cancelled when this composable leaves the composition.
 */
@Composable
fun rememberAuthViewModel(navigator: Navigator, authScreen: AuthScreen): AuthViewModel {
    val scope = rememberCoroutineScope()
    val settings = remember { Settings() }
    return remember { AuthViewModel(settings, navigator, scope, authScreen) }
}
