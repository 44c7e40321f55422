/*
 * Draws a centred error state: a large cross icon, a bold message saying the data could not be
 * loaded and, when a callback is given, a retry button that calls it. The caller sets size and
 * placement through modifier, and the content stays centred inside that box.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.X

import ru.garribex.lib.ui.theme.colors

@Composable
fun ErrorBanner(
    modifier:Modifier = Modifier,
    update:(()->Unit)?
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon and the message both take the theme's outline colour, so changing that
            // colour restyles the whole banner.
            Icon(
                imageVector = Lucide.X,
                contentDescription = "",
                modifier = Modifier.size(64.dp),
                tint = colors.current.outline
            )
            BasicText(
                text = "Не удалось получить данные",
                style = categoryTextStyle.copy(
                    color = colors.current.outline,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            )
            // The retry button is only shown when a retry action is provided
            if (update != null) {
                Button(
                    color = colors.current.surfaceContainer,
                    onClick = update
                ) {
                    BasicText(
                        text = "Попробовать снова"
                    )
                }
            }
        }
    }
}
