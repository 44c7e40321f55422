/*
 * Auth flow states; handleWebSocketMessage sets every one except Start and Oops.
 */
package ru.garribex.lib.auth

enum class AuthStatus {
    Start,
    WaitForConfirm,
    RegistrationStart,
    PhoneConflict,
    Registration,
    Login,
    Oops,
}
