package ru.garribex.lib.ui.components

/**
 * Универсальный класс для опции с данными в формате ID/Заголовок/Тип опции
 *
 * @property id ID опции
 * @property title Заголовок опции
 * @property type Тип опции
 *
 * @see StringOptionLike
 * @see OptionLike
 */
data class StringOption(
    override val id: String,
    override val title: String,
    override val type: String? = null,
) : StringOptionLike
