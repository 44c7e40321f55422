/*
 * Renders the Telegram sign-in step: a title, a 200 dp square and a caption below it, each chosen
 * by the same two flags. loading is checked before showReset. When neither flag is set, the square
 * shows a QR code of url and the caption offers the same url as a tappable link. The reset square
 * calls connectws when clicked, so the caller owns the connection and the flags and recomposes
 * this with new values. Only the caption swap is animated with a crossfade; the square changes
 * instantly.
 */
package ru.garribex.lib.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.RotateCcw

import qrgenerator.qrkitpainter.rememberQrKitPainter

import ru.garribex.lib.ui.animatedPulseOpacity
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

/**
 * Emits its children straight into the caller's layout with no wrapper of its own, so how they
 * stack depends on the parent.
 */
@Composable
fun Start(loading: Boolean, showReset: Boolean, url: String, connectws: () -> Unit) {
    val annotatedText = buildAnnotatedString {
        append("Отсканируйте QR-код или перейдите по ")

        // The link annotation opened here spans only the styled word up to pop below; without pop,
        // the trailing sentence would become part of the link too.
        pushLink(LinkAnnotation.Url(url))

        withStyle(
            SpanStyle(
                color = colors.current.primary,
                textDecoration = TextDecoration.Underline,
                fontSize = 16.sp,
                fontFamily = montserrat(),
                fontWeight = FontWeight.Medium
            )
        ) {
            append("ссылке")
        }
        pop()

        append(" и следуйте инструкциям бота")
    }

    // Built on every composition whatever the state, so the painter for url is already remembered
    // when the QR branch appears.
    val qr = rememberQrKitPainter(url)
    
    BasicText("Войдите в аккаунт UND через Telegram", style = TextStyle(colors.current.onBackground, fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = montserrat(), textAlign = TextAlign.Center, lineHeight = 32.sp))

    Spacer(Modifier.height(16.dp))

    // alpha is applied before background here, so the whole filled square pulses as a loading
    // placeholder.
    if (loading) Box(Modifier.size(200.dp).alpha(animatedPulseOpacity()).background(colors.current.surfaceContainer, RoundedCornerShape(24.dp)), contentAlignment = Alignment.Center) {}
    else if (showReset) {
        // remember keeps one interaction source across recompositions, and with indication set to
        // null the click shows no ripple.
        val source = remember { MutableInteractionSource() }

        Box(Modifier.size(200.dp).background(colors.current.surfaceContainer, RoundedCornerShape(24.dp)).clickable(
            interactionSource = source,
            enabled = true,
            indication = null,
            onClick = connectws
        ).pointerHoverIcon(PointerIcon.Hand), contentAlignment = Alignment.Center, ) {Icon(Lucide.RotateCcw, "", Modifier.size(40.dp), colors.current.onBackground)}
    }
    else Box(Modifier.size(200.dp).background(Color.White, RoundedCornerShape(24.dp)), contentAlignment = Alignment.Center) {Image(
        painter = qr,
        contentDescription = null,
        modifier = Modifier.fillMaxSize().padding(22.dp)
    )}

    Spacer(Modifier.height(16.dp))

    AnimatedContent(
        targetState = if (loading) "l" else if (showReset) "r" else "",
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        contentAlignment = Alignment.Center
    ) {
        // The caption placeholder mirrors the square: a pulsing bar while loading, a static bar in
        // the reset state, and otherwise the text with the link.
        when (it) {
            "l" -> Box(Modifier.fillMaxWidth().height(24.dp).alpha(animatedPulseOpacity()).background(colors.current.surfaceContainer, RoundedCornerShape(6.dp)))
            "r" -> Box(Modifier.fillMaxWidth().height(24.dp).background(colors.current.surfaceContainer, RoundedCornerShape(6.dp)))

            else -> BasicText(annotatedText, style = TextStyle(colors.current.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = montserrat(), textAlign = TextAlign.Center, lineHeight = 24.sp))
        }
    }
}
