/*
 * Checks req and login against the account server. A 200 comes back as a response, and a missing
 * or unknown session becomes an AuthException. Other refusals become a RequestException that
 * carries the status and any server message.
 */
package ru.garribex.lib.data

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import ru.garribex.lib.AccountServerRule

class NetworkTest {
    @get:Rule
    val account = AccountServerRule()

    @Test
    fun reqReturnsOnlyA200AndMapsTheServersRefusals() = runBlocking {
        val session = account.signedIn()
        assertEquals(HttpStatusCode.OK, req("$baseUrl/updatePushToken", HttpMethod.Post, "t", session).status)
        assertEquals("t", account.server.pushTokens[session])

        val noSession = assertThrows(AuthException::class.java) { runBlocking { req("$baseUrl/logout", HttpMethod.Post) } }
        assertEquals("auth required", noSession.message)
        // An unknown token is refused the same way as no token.
        assertThrows(AuthException::class.java) { runBlocking { req("$baseUrl/logout", HttpMethod.Post, token = "stale") } }

        val refused = assertThrows(RequestException::class.java) { runBlocking { login("not-a-token") } }
        assertEquals(HttpStatusCode.Forbidden, refused.status)
        // The description uses the server's own message when there is one.
        assertEquals("invalid login token", getRequestErrorDescription(refused))

        val missing = assertThrows(RequestException::class.java) { runBlocking { req("$baseUrl/nothing") } }
        assertNull(missing.serverMessage)
        // Without a server message, the description falls back to the HTTP status.
        assertEquals("Ошибка HTTP 404 Not Found", getRequestErrorDescription(missing))
    }
}
