/*
 * Shows Reconnecting and can only be called inside an AnimatedVisibility content block.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Composable
private fun AnimatedVisibilityScope.ReconnectingContent() {
    Reconnecting()
}
