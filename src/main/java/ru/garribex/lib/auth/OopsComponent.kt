/*
 * Fallback screen for a state the auth flow should never reach. It asks the user to report the
 * steps that led there.
 */
package ru.garribex.lib.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
public fun Oops() {
    Title("Вы не должны видеть это окошко")
    // A 16dp gap separates the heading from the body text, as in the other screens.
    Spacer(Modifier.height(16.dp))
    Text("Но видите. Сообщите @example_user действия, которые привели вас к этому окошку")
}
