/*
 * Compose pieces for labelled info cards: InfoCard draws a small muted title above a padded,
 * selectable column of content, and NameValueText renders one "name: value" line for such a
 * column. NameValueText picks one of three outcomes: a skeleton bar while the value is null and
 * loading, nothing when neither a value nor a placeholder exists, and otherwise a bold name
 * followed by the value or placeholder. Both take their colors from colors.current.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.random.Random
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

@Composable
fun InfoCard(
    title: String = "",
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The SelectionContainer wraps both the title and the content, so text across the whole card
    // can be selected in one gesture.
    SelectionContainer {
        Column(modifier) {
            BasicText(
                title,
                Modifier.padding(start = 14.dp),
                style = TextStyle(
                    color = colors.current.outline,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = montserrat()
                )
            )
            Div {
                // The shimmer modifier comes before fillMaxWidth and padding, so it covers the
                // full padded area rather than only the inner content.
                Column(
                    modifier = Modifier
                        .then(if (loading) Modifier.shimmerLoading() else Modifier)
                        .fillMaxWidth()
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                    content = content
                )
            }
        }
    }
}

/**
 * Both branches of NameValueText use this bold style for the name, so the label looks the same
 * while loading and after the value arrives.
 */
@Composable
fun getNameStyles(): TextStyle {
    return categoryTextStyle.copy(fontWeight = FontWeight.Bold)
}

@Composable
fun NameValueText(
    name: String,
    value: String?,
    loading: Boolean = false,
    placeholder: String? = null,
    style: TextStyle = categoryTextStyle,
) {
    // Loading only matters while value is null; value "5" with loading true skips this branch and
    // shows "name: 5".
    if (value == null && loading) {
        // Skeleton bar of a random (but stable) width while the value is loading
        val width = remember { Random.nextFloat().coerceIn(0.1f..0.9f) }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BasicText(
                "$name: ",
                style = getNameStyles()
            )
            // The fraction applies to the width left after the name; a random draw of 0.03 is
            // raised to 0.1, so the bar never vanishes.
            Box(
                Modifier
                    .height(spToDp(16.sp))
                    .fillMaxWidth(width)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.current.onBackground.copy(alpha = 0.1f))
            )
        }
    } else if (value == null && placeholder == null) return
    else {
        val text = buildAnnotatedString {
            withStyle(getNameStyles().toSpanStyle()) {
                append("$name: ")
            }
            // Here placeholder is non-null whenever value is null, because the earlier branch
            // returned; value null, loading false and placeholder "-" gives "name: -".
            append(value ?: placeholder)
        }
        // The style covers the whole text, while the name span keeps its bold weight on top of it.
        BasicText(
            text,
            Modifier.padding(horizontal = 4.dp),
            style = style
        )
    }
}
