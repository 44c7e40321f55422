/*
 * Describes one list row: an icon, a name, an optional caption and an optional screen to open.
 */
package ru.garribex.lib.ui.components

import androidx.compose.ui.graphics.vector.ImageVector
import cafe.adriel.voyager.core.screen.Screen

data class ListEntry(
    val icon: ImageVector?,
    val name: String,
    val caption: String? = null,
    val target: Screen?,
)
