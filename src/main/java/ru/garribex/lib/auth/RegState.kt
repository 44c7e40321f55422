/*
 * Two registration stages: the username step, then completion.
 */
package ru.garribex.lib.auth

public enum class RegState { Username, Done }
