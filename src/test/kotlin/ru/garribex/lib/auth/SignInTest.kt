/*
 * UI tests that run AppRoot against the server from AccountServerRule and play the bot's side of
 * sign-in. They cover a stored session, the bot's link, an expired link, nickname registration and
 * a repeated tap. showApp composes one AppRoot and records every link passed to its last callback.
 * waitFor polls the semantics tree for a text fragment, and waitForLink also waits until the
 * server holds exactly one socket, which account.bot requires. StartScreen and MenuScreen are the
 * screens given to AppRoot, both here and in AccountTest.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import cafe.adriel.voyager.core.screen.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import ru.garribex.lib.AccountServerRule
import ru.garribex.lib.data.pendingLinkFlow
import ru.garribex.lib.ui.navigation.AppRoot
import ru.garribex.lib.ui.navigation.Auth
import ru.garribex.lib.ui.navigation.StatusBarScreenName

object StartScreen : Screen {
    @Composable
    override fun Content() = BasicText("start")
}

/**
 * Its text contains the current session, which the tests wait for to know that the menu is shown
 * and under which session.
 */
object MenuScreen : Screen {
    @Composable
    override fun Content() {
        val screenName = StatusBarScreenName.current
        // Sets the status bar name after each successful composition, and the stored-session test
        // looks for that name.
        SideEffect { screenName.value = "Меню" }
        BasicText("menu of ${Auth.current.accountState.value.session}")
    }
}

class SignInTest {
    @get:Rule
    val compose = createComposeRule()

    @get:Rule
    val account = AccountServerRule()

    /**
     * Every value handed to AppRoot's link callback, which returns each one unchanged.
     */
    private val links = mutableListOf<String>()

    private fun showApp() = compose.setContent {
        remember { AppRoot(StartScreen, MenuScreen, {}, { it() }, { links += it; it }) }.Content()
    }

    /**
     * Substring matching lets a test wait for the start of a text, such as the menu line before
     * the session is known.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForLink() {
        waitFor("Отсканируйте QR-код")
        compose.waitUntil(5_000) { account.server.sockets.size == 1 }
    }

    private fun click(text: String) = compose.onNodeWithText(text, substring = true).performClick()

    /**
     * Replaces the whole field content, then waits for idle so that the next click sees the new
     * nickname.
     */
    private fun nickname(name: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(name)
        compose.waitForIdle()
    }

    @Test
    fun aStoredSessionOpensTheMenuWithTheStatusBar() {
        val session = account.signedIn()
        showApp()
        waitFor("menu of $session")
        compose.onNodeWithText("Меню").assertExists()
    }

    @Test
    fun signingInByTheBotsLinkOpensTheMenuAndThenThePendingLink() {
        pendingLinkFlow.value = "app://item/1"
        showApp()
        waitForLink()
        // The pending link is held back until sign-in finishes.
        assertEquals(emptyList<String>(), links)
        account.bot("WaitForConfirm")
        // The code is the first six characters of the socket key, the same value that account.bot
        // sends.
        val code = account.server.sockets.keys.single().take(6)
        waitFor("Код: $code")
        account.bot("login")
        waitFor("menu of ")
        // After login the session must be stored in settings under the session key and must be one
        // that the server issued.
        val session = account.settings.getString("session", "")
        assertTrue(session in account.server.sessions)
        compose.waitUntil(5_000) { links.isNotEmpty() }
        compose.waitForIdle()
        // The pending link is delivered once, unchanged, after the menu appears.
        assertEquals(listOf("app://item/1"), links)
    }

    @Test
    fun anExpiredLinkShowsItsTextAndTheResetSquareReconnects() {
        showApp()
        waitForLink()
        account.bot("expire")
        waitFor("Срок действия ссылки истек, ее нужно обновить")
        // Waiting for the old socket to close keeps waitForLink from counting it as the new one.
        compose.waitUntil(5_000) { account.server.sockets.isEmpty() }
        // The first clickable node is taken to be the reset square.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        waitForLink()
        compose.onNodeWithText("Срок действия ссылки истек", substring = true).assertDoesNotExist()
    }

    @Test
    fun registrationRefusesBadNicknamesThenEndsOnTheMenu() {
        account.server.usernames.add("taken")
        showApp()
        waitForLink()
        account.bot("registration")
        waitFor("Давайте создадим вам аккаунт!")
        nickname("abc")
        click("Создать аккаунт")
        // abc has 3 characters, under the minimum of 4 named by the message. The 101 characters
        // below exceed the maximum of 100.
        waitFor("Длина никнейма не должна быть меньше 4")
        nickname("x".repeat(101))
        // After a refusal, the test reaches the create control through the node that holds the
        // refusal text.
        click("Длина никнейма")
        waitFor("Длина никнейма не должна быть больше 100")
        nickname("taken")
        click("Длина никнейма")
        waitFor("Никнейм или номер телефона уже заняты")
        nickname("newcomer")
        click("Никнейм или номер")
        waitFor("Ваш аккаунт готов к использованию!")
        click("Конечно")
        waitFor("menu of ")
        assertTrue(account.settings.getString("session", "") in account.server.sessions)
        assertTrue("newcomer" in account.server.usernames)
    }

    @Test
    fun aSecondTapWhileRegisteringSendsNoSecondRequest() {
        showApp()
        waitForLink()
        account.bot("registration")
        waitFor("Давайте создадим вам аккаунт!")
        nickname("newcomer")
        // The server holds the registration for 500 ms, so the second tap, 100 ms after the first,
        // lands while the first request is still pending.
        account.server.regDelayMillis = 500
        compose.onNodeWithText("Создать аккаунт").performTouchInput { click(); advanceEventTime(100); click() }
        waitFor("Конечно")
        // A timeout is the expected result: the confirmation must stay on screen for the whole 2
        // s.
        assertThrows(ComposeTimeoutException::class.java) {
            compose.waitUntil(2_000) { compose.onAllNodesWithText("Конечно").fetchSemanticsNodes().isEmpty() }
        }
        click("Конечно")
        waitFor("menu of ")
    }
}
