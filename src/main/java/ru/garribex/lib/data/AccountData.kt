/*
 * Exposes account details as nullable getters, so an implementation may leave any field unknown.
 */
package ru.garribex.lib.data

interface AccountData {
    fun getSession(): String?
    fun getUsername(): String?
    fun getId(): Int?
    fun getLastTime(): Int?
    fun getLastIP(): String?
}
