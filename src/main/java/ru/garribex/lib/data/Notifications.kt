/*
 * Sends the device's push token to the server through the given AuthViewModel's network client.
 * The upload runs once at startup and again whenever the notifier reports a new token. A
 * registered listener only logs incoming notifications and payloads. Uploads run on Dispatchers.IO
 * in the caller's scope, so they stop when that scope is cancelled.
 */
package ru.garribex.lib.data

import com.mmk.kmpnotifier.notification.NotifierManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

val pendingLinkFlow = MutableStateFlow<String?>(null)

fun setupPushNotifications(authViewModel: AuthViewModel, coroutineScope: CoroutineScope) {
    coroutineScope.launch(Dispatchers.IO) {
        try {
            // A null token ends the coroutine without contacting the server; a later onNewToken
            // callback can still deliver one.
            val token = NotifierManager.getPushNotifier().getToken() ?: return@launch
            println("Push token: $token")
            authViewModel.networkClient.updatePushToken(token)
            println("Push token updated.")
        } catch (e: Exception) {
            println("Couldn't update push token: $e")
        }
    }
    // The listener is added at once, without waiting for the startup upload above, so both paths
    // may call updatePushToken concurrently.
    NotifierManager.addListener(object : NotifierManager.Listener {
        override fun onNewToken(token: String) {
            coroutineScope.launch(Dispatchers.IO) {
                println("Push token: $token")
                // Failures are caught and logged so that one failed upload does not crash the
                // scope.
                try {
                    authViewModel.networkClient.updatePushToken(token)
                    println("Push token updated.")
                } catch (e: Exception) {
                    println("Couldn't update push token: $e")
                }
            }
        }

        override fun onPushNotificationWithPayloadData(
            title: String?,
            body: String?,
            data: Map<String, Any?>
        ) {
            println("Push Notification is received: Title: $title and Body: $body and Notification payloadData: $data")
        }

        override fun onPushNotification(title: String?, body: String?) {
            println("Push Notification notification title: $title")
        }

        override fun onPayloadData(data: Map<String, Any?>) {
            println("Push Notification payloadData: $data")
        }

        override fun onNotificationClicked(data: Map<String, Any?>) {
            super.onNotificationClicked(data)
        }
    })
}
