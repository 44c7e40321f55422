/*
 * Opens an auth websocket, passes each text frame to onMessage with a close callback, and ends by
 * calling onClose, or only onError if reading frames fails.
 */
package ru.garribex.lib.auth

import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText

import ru.garribex.lib.data.httpClient

public suspend fun connect(
    sessionId: String? = null,
    onConnect: () -> Unit,
    onMessage: suspend (String, close: suspend () -> Unit) -> Unit,
    onClose: (cause: Throwable?, code: Short?, reason: String?) -> Unit,
    onError: (Throwable) -> Unit
) {

    try {

        // The session_id parameter is appended only when sessionId is non-null; otherwise the base
        // URL is used unchanged. The JVM system property ru.garribex.lib.authUrl sets the base.
        httpClient.webSocket(
            urlString = System.getProperty("ru.garribex.lib.authUrl", "wss://account.auth-service.example/authapi/auth?action=connectify") + (sessionId?.let { "&session_id=$it" } ?: ""),
        ) {
            onConnect()
            try {
                for (incomingFrame in this@webSocket.incoming) {
                    when (incomingFrame) {
                        is Frame.Text ->
                            onMessage(incomingFrame.readText()) {
                                // Lets onMessage end the session; the incoming loop then finishes
                                // and the close reason is read below.
                                this@webSocket.close()
                            }
                        else -> println("GOT UNEXPECTED")
                    }
                }
            } catch (e: Exception) {
                // A failure while reading frames is reported only through onError
                onError(e)
                return@webSocket
            }

            // If awaiting the close reason throws, onClose still runs, with null code and reason.
            val closeReason = try {
                this.closeReason.await()
            } catch (e: Exception) {
                println("Auth: exception $e")
                null
            }

            onClose(null, closeReason?.code, closeReason?.message)
        }

    } catch (e: Exception) {
        // Connection failures reach onClose with the exception and no code or reason, not onError.
        onClose(e, null, null)
    }
}
