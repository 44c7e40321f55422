/*
 * Wraps an authentication failure reason string as the exception's message.
 */
package ru.garribex.lib.data

class AuthException(reason: String) : Exception(reason)
