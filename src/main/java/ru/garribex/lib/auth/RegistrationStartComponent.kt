/*
 * Screen shown when the user has no account yet, directing them to start registration in the bot.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun RegistrationStart() {
    Title("Кажется, у вас еще нет аккаунта")
    Spacer(Modifier.height(16.dp))
    Text("Начните регистрацию в боте")
}
