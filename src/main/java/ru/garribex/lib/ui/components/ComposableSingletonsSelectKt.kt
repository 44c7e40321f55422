/*
 * Shares one composable that draws a small plus icon, so callers can pass one reused instance as
 * slot content instead of building it anew.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors

internal object `ComposableSingletons$SelectKt` {
    /**
     * The size starts as 16 sp and goes through spToDp, which ties the icon to text sizing, and
     * the tint follows the theme's outline color.
     */
    internal val `lambda$-1970471470`: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size( 16.sp.spToDp() ),
            contentDescription = "добавить",
            imageVector = Lucide.Plus,
            tint = colors.current.outline,
        )
    }
}
