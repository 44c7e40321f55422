/*
 * The example app: a desktop window that shows the library's AppRoot, with a start screen and a
 * short menu screen that shows the signed-in account and a logout button. Point it at the
 * account-server stand-in with -Dru.garribex.lib.baseUrl and -Dru.garribex.lib.authUrl (README).
 */
package ru.garribex.lib.example

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import cafe.adriel.voyager.core.screen.Screen
import ru.garribex.lib.ui.components.Button
import ru.garribex.lib.ui.components.layout.Header
import ru.garribex.lib.ui.components.layout.ScreenLayout
import ru.garribex.lib.ui.navigation.AppRoot
import ru.garribex.lib.ui.navigation.Auth
import ru.garribex.lib.ui.theme.colors

object StartScreen : Screen {
    @Composable
    override fun Content() = ScreenLayout { Header("Загрузка...") }
}

object MenuScreen : Screen {
    @Composable
    override fun Content() = ScreenLayout {
        val authViewModel = Auth.current
        val account by authViewModel.accountState.collectAsState()
        Header("Вы вошли в аккаунт")
        BasicText("Сессия: ${account.session}")
        Button(colors.current.error, onClick = { authViewModel.logout() }) { BasicText("Выйти") }
    }
}

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "kmpui example") {
        remember {
            AppRoot(StartScreen, MenuScreen, {}, { it() }, { link -> println("Link: $link"); link })
        }.Content()
    }
}
