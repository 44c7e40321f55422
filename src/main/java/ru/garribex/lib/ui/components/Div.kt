/*
 * Draws a rounded, tinted container that may also take clicks. It builds an optional click
 * modifier first, then chains the caller's modifier, click handling, clipping, a translucent fill
 * and a faint outline onto one Box that lays out the given content.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.garribex.lib.ui.theme.colors

/**
 * Div — контейнер с поддержкой кликов, полупрозрачного фона и скругленных углов.
 *
 * Позволяет гибко настраивать выравнивание содержимого, цвет фона и прозрачность,
 * а также обрабатывать клики по всей области компонента.
 *
 * @param modifier модификатор для кастомизации размеров, отступов и стилей.
 * @param backgroundColor базовый цвет фона. Будет применена прозрачность.
 * @param opacity прозрачность фона (от 0.0 до 1.0). По умолчанию 0.5.
 * @param onClick необязательная лямбда, вызываемая при нажатии на компонент.
 * @param contentAlignment выравнивание дочернего содержимого по `Box`.
 * @param content содержимое компонента — композабл функция с доступом к `BoxScope`.
 */
@Composable
fun Div(
    modifier: Modifier = Modifier,
    backgroundColor: Color = colors.current.surfaceContainer,
    opacity: Float = 0.5f,
    onClick: (() -> Unit)? = null,
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit
) {
    // One shape object serves both the clip and the border, so the fill and the outline share the
    // same 16dp corners.
    val shape = RoundedCornerShape(16.dp)

    // With a null onClick the plain Modifier adds nothing, so the Box gets no click handling at
    // all.
    val clickModifier = if (onClick != null) {
        val interactionSource = remember { MutableInteractionSource() }

        // The wrapper is rebuilt only when a different onClick instance arrives.
        val clickHandler = remember(onClick) {
            {
                onClick()
            }
        }

        // Passing null as the indication means a press shows no ripple or highlight.
        Modifier.clickable(
            interactionSource = interactionSource,
            onClick = clickHandler,
            indication = null
        )
    } else {
        Modifier
    }

    // The clickable is chained before clip, so its hit area is the unclipped bounds. Alpha is
    // replaced, not multiplied: a colour with alpha 0.8 at the default opacity of 0.5 ends up at
    // 0.5, not 0.4.
    Box(
        modifier = modifier
            .then(clickModifier)
            .clip(shape)
            .background(backgroundColor.copy(alpha = opacity))
            .border(
                width = 1.dp,
                color = colors.current.outline.copy(alpha = 0.1f),
                shape = shape
            ),
        contentAlignment = contentAlignment,
        content = content
    )
}
