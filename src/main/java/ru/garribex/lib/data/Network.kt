/*
 * Wraps calls to the account API. req sends a request through the shared client and returns only a
 * 200 reply; any other status is turned into an AuthException or a RequestException. reg and login
 * post to req and decode the reply as AuthResponse using the lenient json instance.
 * getRequestErrorDescription turns a RequestException into display text.
 */
package ru.garribex.lib.data

import io.ktor.client.HttpClient
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString

/**
 * Shared client used by every call. Its ContentNegotiation JSON serializes request bodies such as
 * RegBody, while responses are decoded by hand with json.
 */
val httpClient = HttpClient {
    install(WebSockets)

    install(ContentNegotiation) {
        json(Json {
            ignoreUnknownKeys = true
        })
    }

    install(UserAgent) {
        agent = "lib"
    }
}

/**
 * The account API's base, set by the JVM system property ru.garribex.lib.baseUrl.
 */
val baseUrl: String = System.getProperty("ru.garribex.lib.baseUrl", "https://account.example/api")

val json = Json { ignoreUnknownKeys = true }

/**
 * Returns the response only for status 200; any other status, including other 2xx codes, ends in
 * an exception.
 */
suspend fun req(
    url: String,
    method: HttpMethod = HttpMethod.Get,
    body: Any? = null,
    token: String? = null,
    onDownload: suspend (Long, Long?) -> Unit = { _, _ -> },
): HttpResponse {
    val resp = httpClient.request(url) {
        this.method = method

        // Only POST gets the JSON content type, so a body sent with another method goes without
        // it.
        if (method == HttpMethod.Post) {
            contentType(ContentType.Application.Json)
        }

        if (body !== null) {
            setBody(body)
        }

        if (token !== null) {
            // The token is sent as the whole header value, with no scheme prefix added.
            headers.append("Authorization", token)
        }

        onDownload(onDownload)
    }

    if (resp.status == HttpStatusCode.OK) return resp

    val text = resp.bodyAsText()
    // If the error body is not ErrorResponse JSON, decoding fails and serverMessage becomes null,
    // so only the raw text and status reach RequestException.
    val serverMessage: String? = try {
        val dataResp = json.decodeFromString<ErrorResponse>(text)
        // Session-related server errors are reported as AuthException
        if (setOf("auth required", "session expired", "invalid session").contains(dataResp.message)) {
            throw AuthException(dataResp.message ?: "unknown reason")
        }

        dataResp.message
    } catch (e: SerializationException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }

    throw RequestException(resp.status, text, serverMessage)
}

/**
 * A null or empty server message falls back to a generic text with the status, e.g. a 404 reply
 * yields that text ending in "404 Not Found".
 */
fun getRequestErrorDescription(e: RequestException): String =
    if (!e.serverMessage.isNullOrEmpty()) e.serverMessage
    else {
        println(e.resp)

        "Ошибка HTTP ${e.status}"
    }

suspend fun reg(username: String, token: String): AuthResponse {
    val resp = req(
        "$baseUrl/reg",
        HttpMethod.Post,
        RegBody(username),
        token
    )

    return json.decodeFromString<AuthResponse>(resp.bodyAsText())
}

suspend fun login(token: String): AuthResponse {
    val resp = req(
        "$baseUrl/login",
        HttpMethod.Post,
        "",
        token
    )

    return json.decodeFromString<AuthResponse>(resp.bodyAsText())
}
