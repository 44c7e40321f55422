/*
 * Serializable message carrying an event name and optional token and session.
 */
package ru.garribex.lib.auth

import kotlinx.serialization.Serializable

@Serializable
public data class WebSocketEvent(
    val event: String,
    val token: String? = null,
    val session: String? = null
)
