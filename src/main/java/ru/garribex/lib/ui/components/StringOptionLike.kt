/*
 * Narrows OptionLike to options keyed by a string id, and redeclares title and type for
 * implementations such as StringOption.
 */
package ru.garribex.lib.ui.components

/**
 * Интерфейс для опции с данными в формате ID/Заголовок/Тип опции
 *
 * @property id ID опции
 * @property title Заголовок опции
 * @property type Тип опции
 *
 * @see OptionLike
 */
interface StringOptionLike : OptionLike {
    override val id: String
    override val title: String
    override val type: String?
}
