/*
 * Integer-keyed selectable option with a title and an optional type tag.
 */
package ru.garribex.lib.ui.components

data class IntOption(
    override val id: Int,
    override val title: String,
    override val type: String? = null,
) : OptionLike
