/*
 * Draws the top chrome of a screen: a caller-supplied status bar above an optional row with a back
 * button, a title and a tool slot. StatusBar reads the title, back action and tool from
 * composition locals, so any screen that sets those values changes the row without passing
 * parameters down. It hands them to ScreenInfo, which lays them out and animates their changes.
 * NoStatusBar and MiniStatusBar are standalone alternatives that reserve the system-bar inset
 * themselves.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Icon
import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.Lucide
import ru.garribex.lib.ui.navigation.StatusBarBack
import ru.garribex.lib.ui.navigation.StatusBarScreenName
import ru.garribex.lib.ui.navigation.ToolComponent
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

/**
 * Recomposes whenever any of the three locals changes its held value, so the info row appears,
 * hides or updates without the caller doing anything.
 */
@Composable
fun StatusBar(modifier: Modifier = Modifier, statusBar: (@Composable () -> Unit)?) {
    val screenName = StatusBarScreenName.current.value
    val goBack = StatusBarBack.current.value
    val currentToolComponent = ToolComponent.current.value

    // The info row is shown when there is a title, a back action or a tool to display
    val statusBarInfoEnable = !screenName.isNullOrEmpty() ||
        goBack != null ||
        currentToolComponent != null

    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // Crossfades with the default transition whenever a different status bar lambda, or null,
        // is passed; a null content draws nothing but still keeps an empty animated slot.
        AnimatedContent(statusBar) { content ->
            content?.invoke()
        }

        // The row slides and fades in or out as a whole, so clearing the last of title, back and
        // tool hides it with an animation rather than at once.
        AnimatedVisibility(statusBarInfoEnable) {
            ScreenInfo(
                screenName,
                goBack,
                currentToolComponent
            )
        }
    }
}

@Composable
fun ScreenInfo(
    name: String?,
    back: (() -> Unit)?,
    toolComponent: (@Composable () -> Unit)?
) {
    // The width is fixed at 800dp before the horizontal padding, so the padding eats into those
    // 800dp instead of adding to them; a parent narrower than that constrains it further.
    Row(
        modifier = Modifier
            .padding(top = 4.dp)
            .width(800.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button is faded, not removed, when there is no back action, so the title does not
        // jump sideways when navigation depth changes.
        val animatedBack by animateFloatAsState(if (back != null) 1F else 0F)

        Button(
            color = colors.current.background,
            modifier = Modifier.alpha(animatedBack),
            onClick = back ?: {}
        ) {
            GoBackIcon()
        }

        AnimatedContent(
            name,
            modifier = Modifier.weight(1f, fill = false),
            transitionSpec = { fadeIn() togetherWith fadeOut() }
        ) { text ->
            BasicText(
                text ?: "",
                style = TextStyle(
                    color = colors.current.onBackground,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = montserrat(),
                    textAlign = TextAlign.Center
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // SpaceBetween needs a third child to keep the title in the middle; with only two, the
        // title would be pushed to the right edge.
        if (toolComponent == null) {
            // This is 18sp converted to dp plus 16dp: for example, at font scale 1 it gives 18dp +
            // 16dp = 34dp.
            Spacer(Modifier.width(spToDp(18.sp) + 16.dp))
        } else {
            Div(backgroundColor = colors.current.background) {
                Box(modifier = Modifier.padding(8.dp)) {
                    toolComponent()
                }
            }
        }
    }
}

@Composable
fun NoStatusBar() {
    val color = colors.current.background.copy(alpha = 0.75F)

    // The height is the top system-bar inset but never less than 12dp, so a 24dp inset gives 24dp
    // and a missing inset gives 12dp.
    Spacer(
        Modifier
            .height(
                WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
                    .coerceAtLeast(12.dp)
            )
            .fillMaxWidth()
            .drawBehind {
                // Fades vertically from the background at 75% opacity at the top to fully
                // transparent at the bottom edge, softening content scrolled under the system bar.
                drawRect(
                    brush = Brush.linearGradient(
                        listOf(
                            color, Color.Transparent
                        ),
                        start = Offset.Zero,
                        end = Offset(0f, size.height)
                    )
                )
            }
    )
}

@Composable
fun MiniStatusBar(modifier: Modifier = Modifier) {
    Div(backgroundColor = colors.current.surfaceContainerLowest) {
        // Only the bottom corners are rounded, and the top padding applies the same at-least-12dp
        // system-bar rule as NoStatusBar.
        Row(
            modifier
                .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                .width(800.dp)
                .padding(
                    top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
                        .coerceAtLeast(12.dp)
                )
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BasicText(
                "Алгебра, 2.71",
                style = TextStyle(
                    fontFamily = montserrat(),
                    color = colors.current.onBackground,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 20.sp
                )
            )

            // The progress is given as a lambda that always returns the same fraction, and the
            // indicator is sized from 20sp so it matches the label's font size.
            CircularProgressIndicator(
                progress = { .318F },
                Modifier.size(spToDp(20.sp)),
                color = colors.current.primary,
                trackColor = colors.current.surfaceContainer
            )
        }
    }
}

/**
 * The size comes from 18 sp through spToDp, the tint is onBackground, and the empty content
 * description gives the icon no spoken label.
 */
@Composable
fun GoBackIcon() {
        Icon(
            Lucide.ChevronLeft,
            contentDescription = "",
            tint = colors.current.onBackground,
            modifier = Modifier.size( spToDp(18.sp) )
        )
}
