/*
 * Runs the stored close callback if one is set and ignores any exception it throws.
 */
package ru.garribex.lib.auth

import androidx.compose.runtime.MutableState

private suspend fun closeSafely(closeF: MutableState<(suspend () -> Unit)?>) {
    try {
        closeF.value?.invoke()
    } catch (e: Exception) {
        // Errors while closing the connection are ignored
    }

}
