/*
 * Screen shown while the login token from the bot is exchanged for a session.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun AuthBanner() {
    Title("Входим в аккаунт")
    Spacer(Modifier.height(16.dp))
    Text("Подождите немного...")
}
