/*
 * Shared login pattern and fixed zone for date conversion.
 */
package ru.garribex.lib.data

import kotlinx.datetime.TimeZone

/**
 * Allows only Latin, Cyrillic, digit or underscore characters; empty strings fail.
 */
val regex_login = Regex("^[a-zA-Zа-яА-ЯёЁ0-9_]+\$")

val timeZone = TimeZone.of("Asia/Yekaterinburg")//UTC+5
