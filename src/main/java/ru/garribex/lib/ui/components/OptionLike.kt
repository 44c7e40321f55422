/*
 * Common option contract: an identifier of any type, a title and an optional type.
 */
package ru.garribex.lib.ui.components

interface OptionLike { val id: Any; val title: String; val type: String? }
