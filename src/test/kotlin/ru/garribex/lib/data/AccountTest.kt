/*
 * Tests the AuthViewModel behind AppRoot. They cover the account read from settings, updateAccount
 * and logout, a session the server drops, and the push token upload. showApp captures the view
 * model from Auth.current inside AppRoot's wrapper callback, so authViewModel is usable only after
 * showApp has composed.
 */
package ru.garribex.lib.data

import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.mmk.kmpnotifier.notification.NotifierManager
import io.ktor.http.HttpMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import ru.garribex.lib.AccountServerRule
import ru.garribex.lib.auth.MenuScreen
import ru.garribex.lib.auth.StartScreen
import ru.garribex.lib.ui.navigation.AppRoot
import ru.garribex.lib.ui.navigation.Auth

class AccountTest {
    @get:Rule
    val compose = createComposeRule()

    @get:Rule
    val account = AccountServerRule()

    private lateinit var authViewModel: AuthViewModel

    private fun showApp() = compose.setContent {
        remember { AppRoot(StartScreen, MenuScreen, {}, { authViewModel = Auth.current; it() }, { it }) }.Content()
    }

    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun theAccountLivesInSettingsAndLogoutEndsIt() {
        val session = account.signedIn()
        account.settings.putString("username", "ann")
        showApp()
        waitFor("menu of $session")
        // The model is built from the session and username keys in settings.
        assertEquals(LocalAccountData(session = session, username = "ann"), authViewModel.accountState.value)

        authViewModel.updateAccount { it.copy(id = 7) }
        // updateAccount writes through to settings before it returns, so no wait is needed.
        assertEquals(7, account.settings.getIntOrNull("id"))

        // logout runs on the UI thread once composition is idle.
        compose.runOnIdle { authViewModel.logout() }
        waitFor("Войдите в аккаунт")
        assertNull(account.settings.getStringOrNull("session"))
        // The server removes the session later, so the check is polled.
        compose.waitUntil(5_000) { session !in account.server.sessions }
    }

    @Test
    fun aSessionTheServerNoLongerKnowsSendsTheUserBackToSignIn() {
        val session = account.signedIn()
        showApp()
        waitFor("menu of $session")
        // Waits for the start-up token upload, which uses the session, to finish before the server
        // forgets the session.
        compose.waitUntil(10_000) { account.server.pushTokens.containsKey(session) }
        account.server.sessions.remove(session)
        // A request under a session the server no longer knows throws AuthException and also sends
        // the app back to sign-in.
        assertThrows(AuthException::class.java) {
            runBlocking { authViewModel.authReq("$baseUrl/logout", HttpMethod.Post) }
        }
        waitFor("Войдите в аккаунт")
    }

    @Test
    fun thePushTokenReachesTheServerAtStartAndWhenItChanges() {
        val session = account.signedIn()
        showApp()
        val token = runBlocking { NotifierManager.getPushNotifier().getToken() }
        compose.waitUntil(10_000) { account.server.pushTokens[session] == token }
        // Calls the most recently added token listener directly, as if a new token had been
        // issued.
        NotifierManager.listeners.last().onNewToken("new-token")
        compose.waitUntil(10_000) { account.server.pushTokens[session] == "new-token" }
    }
}
