/*
 * AccountData held locally; every field defaults to null, so an empty instance is valid.
 */
package ru.garribex.lib.data

data class LocalAccountData(
    override val session: String? = null,
    override val username: String? = null,
    override val id: Int? = null,
    override val lastTime: Int? = null,
    override val lastIP: String? = null
) : AccountData
