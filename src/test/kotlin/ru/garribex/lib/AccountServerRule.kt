package ru.garribex.lib

import com.russhwolf.settings.PreferencesSettings
import org.junit.rules.ExternalResource
import ru.garribex.lib.accountserver.AccountServer
import ru.garribex.lib.data.pendingLinkFlow
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.util.prefs.Preferences

/**
 * Runs the account-server stand-in once on the port the build reserved (the library's URLs point
 * there) and starts each test with no accounts, no open link, empty preferences (a folder under
 * target/) and no pending link.
 */
class AccountServerRule : ExternalResource() {
    companion object {
        private val port = System.getProperty("account.server.port").toInt()
        private val shared by lazy { AccountServer(port).also { it.engine.start() } }
    }

    val server get() = shared
    val settings = PreferencesSettings(Preferences.userRoot())

    override fun before() {
        settings.clear()
        pendingLinkFlow.value = null
        repeat(100) { if (server.sockets.isNotEmpty()) Thread.sleep(50) }
        listOf(server.usernames, server.sessions).forEach { it.clear() }
        server.pushTokens.clear()
        server.regDelayMillis = 0
    }

    /** A session that the server knows, as if signed in before. */
    fun signedIn(): String = "known-session".also {
        server.sessions.add(it)
        settings.putString("session", it)
    }

    /** Plays the bot for the one open sign-in link; returns the HTTP status. */
    fun bot(step: String): Int {
        val code = server.sockets.keys.single().take(6)
        val request = HttpRequest.newBuilder(URI("http://127.0.0.1:$port/bot/$code/$step"))
            .POST(HttpRequest.BodyPublishers.noBody()).build()
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).statusCode()
    }
}
