/*
 * Holds a serializable authentication reply; the session becomes null when the input omits it.
 */
package ru.garribex.lib.data

import kotlinx.serialization.Serializable

@Serializable
data class AuthResponse(val session: String? = null)
