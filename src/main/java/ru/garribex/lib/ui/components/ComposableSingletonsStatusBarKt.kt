/*
 * Shares the content lambdas for the status bar area. The two with an AnimatedContentScope
 * receiver draw one state each inside an animated transition: either a supplied bar or the
 * NoStatusBar fallback, and an optional one-line title. A third draws a left chevron icon.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.Lucide
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

internal object `ComposableSingletons$StatusBarKt` {
    internal val `lambda$712566913`: @Composable AnimatedContentScope.( (@Composable () -> Unit)? ) -> Unit = {
        when {
            // A null slot means no bar was supplied, so NoStatusBar is drawn in its place.
            it != null -> it()
            else -> NoStatusBar()
        }
    }

    internal val `lambda$458302374`: @Composable AnimatedContentScope.( String? ) -> Unit = {
        when {
            // A null or empty title draws nothing because the when has no else branch.
            !it.isNullOrEmpty() -> Div(
                color = colors.current.background
            ) {
                // Only one line is shown, and a long title is cut in the middle, so its start and
                // its end both stay visible.
                BasicText(
                    modifier = Modifier.padding( horizontal = 16.dp, vertical = 8.dp ) ,
                    text = it,
                    style = TextStyle(
                        color = colors.current.onBackground,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = montserrat(),
                        textAlign = TextAlign.Center
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.MiddleEllipsis,
                )
            }
        }
    }

    /**
     * The size comes from 18 sp through spToDp, the tint is onBackground, and the empty content
     * description gives the icon no spoken label.
     */
    internal val `lambda$1015002828`: @Composable () -> Unit = {
        Icon(
            Lucide.ChevronLeft,
            contentDescription = "",
            tint = colors.current.onBackground,
            modifier = Modifier.size( 18.sp.spToDp() )
        )
    }
}
