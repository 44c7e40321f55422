/*
 * Provides Compose building blocks for grouped lists: a titled section wrapper, a variant with a
 * trailing add action, tappable rows and placeholder rows shown while loading. The section
 * wrappers render a header and then invoke the caller's content lambda inside their Column, so
 * rows passed as content stack under the title. Rows and skeletons share the same padding, spacing
 * and thin top separator, so a skeleton can stand in for a row. Colors are read from
 * colors.current during composition, so every piece follows the active theme.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus

import kotlin.random.Random

import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

/**
 * The getter is composable and builds a new TextStyle on every read, so its color tracks
 * colors.current and its font comes from montserrat() at the caller's composition.
 */
val headerStyle
    @Composable
    get() = TextStyle(
        color = colors.current.onBackground,
        fontSize = 24.sp,
        fontWeight = FontWeight.ExtraBold,
        fontFamily = montserrat(),
    )

/**
 * Works like headerStyle at a smaller, medium weight; row labels use it as is, and captions use it
 * with the color alpha lowered to 0.5.
 */
val categoryTextStyle
    @Composable
    get() = TextStyle(
        color = colors.current.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = montserrat(),
    )

/**
 * Content runs with the Column as its receiver, so its children stack vertically under the title,
 * which has 16dp padding.
 */
@Composable
fun Category(name: String, content: @Composable ColumnScope.() -> Unit) {
    Div {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BasicText(text = name, modifier = Modifier.padding(16.dp), style = headerStyle)
            content.invoke(this)
        }
    }
}

/**
 * Like Category, but the title row also holds a plus icon that calls add; this Column has no
 * fillMaxWidth.
 */
@Composable
fun CategoryWithAddButton(name: String, add: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    Div {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title all the width left after the icon, which keeps the
                // icon at the row's end even for short names.
                BasicText(
                    text = name,
                    modifier = Modifier.weight(1f),
                    style = headerStyle,
                )
                // Indication is null, so a tap gives no visual press feedback; add is passed
                // straight through as the click handler.
                Icon(
                    imageVector = Lucide.Plus,
                    contentDescription = "",
                    modifier = Modifier
                        .size(spToDp(24.sp))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = add
                        )
                        .pointerHoverIcon(PointerIcon.Hand),
                    tint = colors.current.onBackground,
                )
            }
            content.invoke(this)
        }
    }
}

/**
 * Row that tints its background on hover and press, gives haptic feedback on tap, then either runs
 * onClick or navigates to target; a null icon leaves only the label.
 */
@Composable
fun CategoryItem(
    icon: ImageVector?,
    name: String,
    target: Screen? = null,
    onClick: (() -> Unit)? = null,
    caption: String? = null,
) {
    val haptic = LocalHapticFeedback.current
    val navigator = LocalNavigator.current
    val borderColor = colors.current.outline.copy(alpha = 0.1f)
    val density = LocalDensity.current

    // clickable and hoverable share one interaction source, so the press and hover states below
    // come from the same stream.
    val interactionSource = remember { MutableInteractionSource() }
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Press takes priority over hover: pressed gives 0.25, hovered alone gives 0.125, and neither
    // gives 0; changes are animated, not instant.
    val animatedAlpha by
    animateFloatAsState(if (pressed) 0.25f else if (hovered) 0.125f else 0f)

    // Top separator line, one pixel thick
    val drawBorder: DrawScope.() -> Unit = remember(borderColor, density) {
        {
            // strokeWidth is density.density pixels, so on a screen with density 2.0 the line is 2
            // px wide; the remember keys rebuild the lambda only when the color or density
            // changes.
            drawLine(
                color = borderColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = density.density,
            )
        }
    }
    // Keys include onClick and target, so a new lambda or screen from the parent replaces the
    // cached action instead of leaving a stale one to run.
    val onClickAction: () -> Unit = remember(haptic, onClick, target, navigator) { {
        performHapticFeedback(haptic)
        // onClick?.invoke() yields Unit when onClick exists, so the elvis branch runs only when
        // onClick is null; target is then pushed only if both it and a navigator are present, and
        // with neither a tap only gives haptic feedback.
        onClick?.invoke()
            ?: target?.let { navigator?.push(it) }
    } }

    // background and drawBehind come before padding, so the tint and separator span the whole row
    // including its padding; clickable also precedes padding, which makes the full padded area
    // tappable.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.current.onBackground.copy(alpha = animatedAlpha))
            .drawBehind(drawBorder)
            .pointerHoverIcon(PointerIcon.Hand)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClickAction)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .hoverable(interactionSource = interactionSource),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = "",
                    modifier = Modifier.size(spToDp(16.sp)),
                    tint = colors.current.onBackground,
                )
            }

            BasicText(
                text = name,
                style = categoryTextStyle,
            )
        }
        // The caption sits 4dp under the label, from spacedBy, and is drawn at half the text
        // alpha.
        caption?.let {
            BasicText(
                text = it,
                style = categoryTextStyle.copy(color = colors.current.onBackground.copy(alpha = 0.5f)),
            )
        }
    }
}

/**
 * Loading placeholder laid out like a CategoryItem: a circle where the icon goes and a bar where
 * the label goes.
 */
@Composable
fun CategoryItemSkeleton() {
    val borderColor = colors.current.outline.copy(alpha = 0.1f)
    val density = LocalDensity.current
    // nextFloat returns a value in [0,1), which is clamped to 0.1–0.9, so 0.03 becomes 0.1 and
    // 0.97 becomes 0.9; remember keeps each placeholder's width fixed across recompositions, so
    // bars differ between rows but don't jump.
    val width = remember { Random.nextFloat().coerceIn(0.1f, 0.9f) }

    // Top separator line, one pixel thick
    val drawBorder: DrawScope.() -> Unit = remember(borderColor, density) {
        {
            drawLine(
                color = borderColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = density.density,
            )
        }
    }

    Row(
        modifier = Modifier
            .shimmerLoading()
            .fillMaxWidth()
            .drawBehind(drawBorder)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(spToDp(16.sp))
                .clip(CircleShape)
                .background(
                    color = colors.current.onBackground.copy(alpha = 0.1f)
                )
        )

        // fillMaxWidth(width) takes that fraction of the space left after the circle and the 12dp
        // gap, so 0.5 fills half of it.
        Box(
            modifier = Modifier
                .height(spToDp(16.sp))
                .fillMaxWidth(width)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = colors.current.onBackground.copy(alpha = 0.1f)
                )
        )
    }
}
