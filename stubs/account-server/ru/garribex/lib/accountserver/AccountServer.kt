/*
 * Stand-in for the account server and its Telegram bot, which can't be had here: a plain Ktor
 * server on 127.0.0.1 that speaks what the library calls, with plain http and ws.
 * - ws /authapi/auth?action=connectify[&session_id=ID] sends "session <ID>" on connect, then the
 *   bot's messages as "<type> <data>" text frames.
 * - POST /bot/<first 6 characters of the session>/<step> plays the bot: a status name
 *   (WaitForConfirm, RegistrationStart, PhoneConflict, Oops) is sent as it is; login and
 *   registration mint a one-time token and send "login <token>" / "registration <token>"; expire
 *   closes the socket with code 4000.
 * - POST /api/login, /api/reg, /api/logout, /api/updatePushToken take the token or session as the
 *   whole Authorization header and answer {"session": ...}, or {"message": ...} with an error status.
 * Start: main(port), e.g. port 8080.
 */
package ru.garribex.lib.accountserver

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.CloseReason
import io.ktor.websocket.close
import io.ktor.websocket.send
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AccountServer(port: Int) {
    /** The open sign-in links: session id -> socket. */
    val sockets = ConcurrentHashMap<String, WebSocketServerSession>()
    private val loginTokens = ConcurrentHashMap.newKeySet<String>()
    private val registrationTokens = ConcurrentHashMap.newKeySet<String>()
    val usernames: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val sessions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** The last push token each session sent. */
    val pushTokens = ConcurrentHashMap<String, String>()
    /** How long /api/reg takes to answer, as a slow server would. */
    @Volatile var regDelayMillis = 0L

    private fun newId() = UUID.randomUUID().toString().replace("-", "")

    private suspend fun RoutingCall.answer(status: HttpStatusCode, key: String, value: String) =
        respondText(buildJsonObject { put(key, value) }.toString(), ContentType.Application.Json, status)

    private suspend fun RoutingCall.newSession(): Unit = newId().let {
        sessions.add(it)
        answer(HttpStatusCode.OK, "session", it)
    }

    /** The caller's session, or null once the refusal is sent. */
    private suspend fun RoutingCall.session(): String? {
        val session = request.headers[HttpHeaders.Authorization]
        if (session != null && session in sessions) return session
        answer(HttpStatusCode.Unauthorized, "message", if (session == null) "auth required" else "invalid session")
        return null
    }

    val engine = embeddedServer(CIO, configure = {
        connector { host = "127.0.0.1"; this.port = port }
        reuseAddress = true
    }) {
        install(WebSockets)
        routing {
            webSocket("/authapi/auth") {
                val id = call.parameters["session_id"] ?: newId()
                sockets[id] = this
                println("Sign-in link open, bot code ${id.take(6)}")
                try {
                    send("session $id")
                    for (frame in incoming) Unit
                } finally {
                    sockets.remove(id, this)
                }
            }
            post("/bot/{code}/{step}") {
                val code = call.parameters["code"]!!
                val socket = sockets.entries.firstOrNull { it.key.startsWith(code) }?.value
                    ?: return@post call.answer(HttpStatusCode.NotFound, "message", "no such link")
                when (val step = call.parameters["step"]!!) {
                    "login" -> newId().let { loginTokens.add(it); socket.send("login $it") }
                    "registration" -> newId().let { registrationTokens.add(it); socket.send("registration $it") }
                    "expire" -> socket.close(CloseReason(4000, "link expired"))
                    "WaitForConfirm", "RegistrationStart", "PhoneConflict", "Oops" -> socket.send(step)
                    else -> return@post call.answer(HttpStatusCode.BadRequest, "message", "unknown step")
                }
                call.answer(HttpStatusCode.OK, "message", "sent")
            }
            post("/api/login") {
                if (!loginTokens.remove(call.request.headers[HttpHeaders.Authorization] ?: "")) {
                    call.answer(HttpStatusCode.Forbidden, "message", "invalid login token")
                } else call.newSession()
            }
            post("/api/reg") {
                delay(regDelayMillis)
                val token = call.request.headers[HttpHeaders.Authorization] ?: ""
                val username = Json.parseToJsonElement(call.receiveText()).jsonObject["username"]!!.jsonPrimitive.content
                when {
                    token !in registrationTokens -> call.answer(HttpStatusCode.Forbidden, "message", "invalid registration token")
                    !usernames.add(username) -> call.answer(HttpStatusCode.Conflict, "message", "username taken")
                    else -> {
                        registrationTokens.remove(token)
                        call.newSession()
                    }
                }
            }
            post("/api/logout") {
                val session = call.session() ?: return@post
                sessions.remove(session)
                pushTokens.remove(session)
                call.answer(HttpStatusCode.OK, "message", "logged out")
            }
            post("/api/updatePushToken") {
                val session = call.session() ?: return@post
                pushTokens[session] = call.receiveText()
                call.answer(HttpStatusCode.OK, "message", "saved")
            }
        }
    }
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8080
    println("Account server stand-in on http://127.0.0.1:$port")
    AccountServer(port).engine.start(wait = true)
}
