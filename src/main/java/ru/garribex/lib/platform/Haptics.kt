/*
 * Triggers a single virtual-key haptic tap through the given Compose HapticFeedback.
 */
package ru.garribex.lib.platform

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

fun performHapticFeedback(haptic: HapticFeedback) {
    haptic.performHapticFeedback(HapticFeedbackType.VirtualKey)
}
