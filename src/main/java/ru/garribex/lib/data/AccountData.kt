/*
 * Exposes account details as nullable getters, so an implementation may leave any field unknown.
 */
package ru.garribex.lib.data

interface AccountData {
    val session: String?
    val username: String?
    val id: Int?
    val lastTime: Int?
    val lastIP: String?
}
