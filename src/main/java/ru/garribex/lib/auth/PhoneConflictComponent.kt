/*
 * Screen shown when the phone number is already bound to a different Telegram account. It points
 * the user to the bot to rebind it.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun PhoneConflict() {
    Title("О как. К этому номеру телефона уже привязан другой Telegram")
    Spacer(Modifier.height(16.dp))
    Text("В боте можно привязать текущий Telegram к этому номеру")
}
