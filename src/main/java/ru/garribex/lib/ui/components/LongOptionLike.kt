/*
 * Narrows OptionLike so implementations expose their identifier as a Long.
 */
package ru.garribex.lib.ui.components

interface LongOptionLike : OptionLike {
    override val id: Long
    override val title: String
    override val type: String?
}
