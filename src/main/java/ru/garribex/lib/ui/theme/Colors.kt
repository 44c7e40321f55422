/*
 * The colour scheme every component reads through colors.current. An app provides its own
 * ColorScheme with CompositionLocalProvider; without one, the plain material3 light scheme is used.
 */
package ru.garribex.lib.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.compositionLocalOf

val colors = compositionLocalOf<ColorScheme> { lightColorScheme() }
