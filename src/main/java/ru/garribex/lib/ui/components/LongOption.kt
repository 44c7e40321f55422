/*
 * Long-keyed selectable option that satisfies the LongOptionLike contract.
 */
package ru.garribex.lib.ui.components

data class LongOption(
    override val id: Long,
    override val title: String,
    override val type: String? = null,
) : LongOptionLike
