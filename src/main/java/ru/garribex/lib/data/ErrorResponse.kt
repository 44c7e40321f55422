/*
 * Serializable error body; a missing message decodes as null.
 */
package ru.garribex.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val message: String? = null
)
