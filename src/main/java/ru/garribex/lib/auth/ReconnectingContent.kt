/*
 * Shows Reconnecting and can only be called inside an AnimatedVisibility content block.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
private fun AnimatedVisibilityScope.ReconnectingContent() {
    Reconnecting()
}

/**
 * The full-width progress bar shown while the connection is being restored.
 */
@Composable
fun Reconnecting() {
    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
}
