/*
 * Renders a segmented selector: equal-width option labels in a row, with a highlight that slides
 * under the option whose id equals value. It keeps no selection of its own. A tap only reports the
 * chosen id through onValueChange, so the caller must pass the new value back before the highlight
 * and label colours move.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.theme.colors

@Composable
fun <T> Picker(
    value: T,
    onValueChange: (T) -> Unit,
    options: List<OptionLike>
) {
    Div(Modifier.fillMaxWidth()) {
        BoxWithConstraints(Modifier.padding(4.dp)) {
            // Each option gets an equal share of the width inside the padding, for example 300dp
            // over 3 options gives 100dp.
            val itemWidth = maxWidth / options.size
            val index = options.indexOfFirst { it.id == value }
            // The target is itemWidth times index, so choosing index 2 of the example slides the
            // highlight to 200dp; each new value re-targets the animation.
            val xOffset by animateDpAsState(itemWidth * index)
            val haptic = LocalHapticFeedback.current

            Row {
                options.map {
                    // weight(1f) gives every label the same width as itemWidth, so labels line up
                    // with the highlight; zIndex(1f) keeps them drawn above the highlight declared
                    // after the row.
                    Box(
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                            .zIndex(1f)
                            .clickable {
                                performHapticFeedback(haptic)
                                // Reports the option's id, not its position in the list.
                                onValueChange(it.id as T)
                            }
                            .pointerHoverIcon(PointerIcon.Hand),
                                contentAlignment = Alignment.Center
                    ) {
                        // The selected label takes onPrimaryContainer so it contrasts with the
                        // primary-coloured highlight.
                        BasicText(
                            it.title,
                            style = categoryTextStyle.copy(
                                color = if (value == it.id) colors.current.onPrimaryContainer else colors.current.onBackground,
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                }
            }

            // Sliding highlight under the selected option
            Box(Modifier.matchParentSize()) {
                // This width is computed the same way as itemWidth, and only the horizontal offset
                // is animated.
                Div(
                    Modifier.width(itemWidth)
                        .offset(xOffset, 0.dp),
                    colors.current.primary,
                    .35f
                ) {}
            }


        }
    }
}
