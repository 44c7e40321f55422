/*
 * Renders an optional error message as centred, full-width text in the theme's onBackground
 * colour. It extends AnimatedContentScope, so it can only be called inside an AnimatedContent
 * block.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

@Composable
private fun AnimatedContentScope.ErrorMessageContent(error: String?) {
    BasicText(
        text = error ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        style = TextStyle(
            color = colors.current.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = montserrat(),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
        )
    )
}
