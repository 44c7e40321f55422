/*
 * Renders a single-line text input with an optional small title above it, both in the theme's
 * font. The caller owns the text: the field shows `value` and reports each edit through
 * `onValueChange`, so it changes only when the caller passes a new value back. The title row fades
 * in or out as the title becomes non-empty or empty, and crossfades when its text changes.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

@Composable
fun InputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: Color = colors.current.outline,
    enabled: Boolean = true
) {
    // Built on every recomposition, so the text colour follows the current theme colours.
    val textStyle = TextStyle(
        color = colors.current.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = montserrat()
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Visibility depends only on whether the title is empty, so an empty title removes the
        // whole row, padding included.
        AnimatedVisibility(title.isNotEmpty()) {
            // Content is keyed by the title string, so a switch from one non-empty title to
            // another crossfades the old and new text instead of swapping it at once.
            AnimatedContent(
                title, transitionSpec = { fadeIn() togetherWith fadeOut() }
            ) {
                val titleStyle = TextStyle(
                    color = titleColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = montserrat()
                )

                // Uses `it`, the string for this content state, so the outgoing title keeps its
                // old text while it fades.
                BasicText(it, modifier = Modifier.padding(start = 10.dp), style = titleStyle)
            }
        }

        Div {
            // Spacebar events are consumed here, so ancestor key handlers never receive them;
            // every other key returns false and passes on.
            BasicTextField(
                value,
                onValueChange,
                Modifier.padding(horizontal = 10.dp, vertical = 8.dp)
                    .fillMaxWidth()
                    // Spacebar key events are reported as handled
                    .onKeyEvent { it.key == Key.Spacebar }
                ,
                enabled = enabled,
                textStyle = textStyle,
                singleLine = true,
                cursorBrush = SolidColor(colors.current.onBackground)
            )
        }
    }
}
