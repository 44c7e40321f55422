/*
 * Stand-in for KMPNotifier, the push-notification library (its Firebase service can't be had
 * here). It holds only what ru.garribex.lib.data.Notifications calls: a push notifier whose token
 * is a device token made once per process, and the listeners the app adds, kept so that whoever
 * delivers notifications or a new token can call them.
 */
package com.mmk.kmpnotifier.notification

import java.util.UUID

object NotifierManager {
    private val token = "device-" + UUID.randomUUID()

    val listeners = mutableListOf<Listener>()

    fun getPushNotifier(): PushNotifier = object : PushNotifier {
        override suspend fun getToken(): String? = token
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    interface PushNotifier {
        suspend fun getToken(): String?
    }

    interface Listener {
        fun onNewToken(token: String) {}
        fun onPushNotification(title: String?, body: String?) {}
        fun onPayloadData(data: Map<String, Any?>) {}
        fun onPushNotificationWithPayloadData(title: String?, body: String?, data: Map<String, Any?>) {}
        fun onNotificationClicked(data: Map<String, Any?>) {}
    }
}
