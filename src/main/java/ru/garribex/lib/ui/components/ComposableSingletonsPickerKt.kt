/*
 * Shares one content lambda for a box that fills the box with an empty spacer, so the same
 * instance can be reused.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object `ComposableSingletons$PickerKt` {
    /**
     * Fills all the space its box allows while drawing nothing.
     */
    internal val `lambda$266856532`: @Composable BoxScope.() -> Unit = { Spacer( Modifier.fillMaxSize() ) }
}
