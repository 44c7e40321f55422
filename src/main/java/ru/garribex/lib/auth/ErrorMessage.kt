/*
 * Shows an error banner that slides open when a non-empty message arrives and collapses when it is
 * cleared.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import ru.garribex.lib.ui.components.Div
import ru.garribex.lib.ui.theme.colors

@Composable
public fun ErrorMessage(error: String?) {
    AnimatedVisibility(
        visible = !error.isNullOrEmpty(),
        enter = expandVertically(),
        exit = shrinkVertically()
    ) {
        Div(backgroundColor = colors.current.error) {
            // The exit animation can render the content with a null error, so null falls back to
            // an empty string.
            AnimatedContent(error) { state ->
                Text(state ?: "")
            }
        }
    }
}
