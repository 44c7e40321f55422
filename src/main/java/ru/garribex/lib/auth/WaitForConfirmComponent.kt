/*
 * Screen asking the user to confirm the login in Telegram, showing a short code from the session.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun WaitForConfirm(session: String) {
    Title("Подтвердите вход в Telegram")
    Spacer(Modifier.height(16.dp))
    // Shows the first six characters, so session must hold at least six or substring throws.
    Text("Код: ${session.substring(0, 6)}")
}
