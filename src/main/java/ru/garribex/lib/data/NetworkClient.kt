/*
 * Sends authenticated requests through AuthViewModel.authReq with the current session attached;
 * logout and push-token updates are fixed POST calls built on it.
 */
package ru.garribex.lib.data

import io.ktor.http.HttpMethod

open class NetworkClient(
    val authViewModel: AuthViewModel
) {
    suspend fun authReq(
        url: String,
        method: HttpMethod = HttpMethod.Get,
        body: Any? = null,
        onDownload: suspend (Long, Long?) -> Unit = { _, _ -> },
    ) = authViewModel.authReq(
        url,
        method,
        body,
        authViewModel.accountState.value.session,
        onDownload = onDownload
    )

    suspend fun logout() {
        authReq("$baseUrl/logout", HttpMethod.Post)
    }

    suspend fun updatePushToken(token: String) {
        authReq("$baseUrl/updatePushToken", HttpMethod.Post, token)
    }
}
