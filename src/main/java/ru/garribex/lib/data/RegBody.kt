/*
 * Serializable body with a single username field, encoded by kotlinx.serialization.
 */
package ru.garribex.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class RegBody(
    val username: String
)
