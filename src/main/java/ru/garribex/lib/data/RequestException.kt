/*
 * Holds the HTTP status, raw response and optional server message, all shown in the exception
 * message.
 */
package ru.garribex.lib.data

import io.ktor.http.HttpStatusCode

class RequestException(
    val status: HttpStatusCode,
    val resp: String,
    val serverMessage: String? = null,
) :
    Exception("HTTP $status.\nResp: $resp.\nMessage: $serverMessage")
