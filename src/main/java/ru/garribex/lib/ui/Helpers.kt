/*
 * Formats durations, byte sizes and dates as text, parses day and time strings, and converts
 * between Compose units. pad supplies the zero-filled fields for the formatters. The parsers
 * return null rather than throwing on bad input, and the unit converters use the density of the
 * current composition.
 */
package ru.garribex.lib.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlin.math.round

// Left-pads with zeros, keeping the last `count` characters
fun pad(number: Long, count: Int): String {
    // Example: pad(7, 2) builds "007" and keeps "07", while pad(2024, 2) gives "24", so numbers
    // that are too long lose their leading digits.
    return ("0".repeat(count) + number).substring(("0".repeat(count) + number).length - count)
}

/**
 * Takes milliseconds: 3725000 gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, printed
 * "1:02:05". The hour part is unpadded and left out when it is zero.
 */
fun timeString(time: Long): String {
    var res = ""
    val seconds = time / 1000
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val sec = seconds % 60
    if (hours > 0) res += "${hours}:"
    res += "${pad(minutes, 2)}:${pad(sec, 2)}"
    return res
}

fun sizeString(size: Float): String {
    var size = size
    var type = "B"
    if (size >= 1024) {
        type = "KB"
        size /= 1024
        if (size >= 1024) {
            type = "MB"
            size /= 1024
            if (size >= 1024) {
                type = "GB"
                size /= 1024
                if (size >= 1024) {
                    type = "TB"
                    size /= 1024
                }
            }
        }
    }
    // Rounds to two decimals, so 1536 becomes 1.5 in KB and prints "1.5 KB". Sizes beyond the TB
    // step keep growing in TB.
    return "${round(size.toDouble() * 100) / 100} $type"
}

@Composable
fun pxToDp(px: Float): Dp {
    return with(LocalDensity.current) { px.toDp() }
}

@Composable
fun dpToPx(dp: Dp): Float {
    return with(LocalDensity.current) { dp.toPx() }
}

@Composable
fun spToDp(sp: TextUnit): Dp {
    return with(LocalDensity.current) { sp.toDp() }
}

@Composable
fun dpToSp(dp: Dp): TextUnit {
    return with(LocalDensity.current) { dp.toSp() }
}

fun dateToString(date: LocalDate): String {
    val day = pad(date.dayOfMonth.toLong(), 2)
    val month = pad(date.monthNumber.toLong(), 2)
    val year = pad(date.year.toLong(), 4)
    return day + "." + month + "." + year
}

fun datetimeToString(date: LocalDateTime): String {
    val day = pad(date.dayOfMonth.toLong(), 2)
    val month = pad(date.monthNumber.toLong(), 2)
    val year = pad(date.year.toLong(), 4)
    return day + "." + month + "." + year + " " + date.time
}

// Parses "dd.MM.yyyy"
fun strToDay(str: String): LocalDate? {
    val splitted = str.split(".")
    if (splitted.size == 3) {
        return try {
            // Fields go day, month, year. A non-number or an impossible date such as 31.02.2024
            // throws, and the exception is caught and returned as null.
            LocalDate(splitted[2].toInt(), splitted[1].toInt(), splitted[0].toInt())
        } catch (e: Exception) {
            null
        }
    }
    return null
}

// Parses "HH:mm"
fun strToTime(str: String): LocalTime? {
    val splitted = str.split(":")
    if (splitted.size == 2) {
        return try {
            LocalTime(splitted[0].toInt(), splitted[1].toInt())
        } catch (e: Exception) {
            null
        }
    }
    return null
}
