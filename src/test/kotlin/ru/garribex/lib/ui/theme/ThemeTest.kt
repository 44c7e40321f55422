/*
 * Composes text in the two bundled font families and reads the theme's default colors and
 * typography, then compares rendered widths and style fields.
 */
package ru.garribex.lib.ui.theme

import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

class ThemeTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun fontsLoadFromResourcesAndTypoUsesMontserrat() {
        var typo: AppTypo? = null
        var background: Color? = null
        compose.setContent {
            // colors.current is a composition local and can only be read during composition, so
            // both values are captured here for the assertions after waitForIdle.
            typo = getTypo()
            background = colors.current.background
            BasicText("iiii", style = TextStyle(fontFamily = azaretmono(), fontSize = 20.sp))
            BasicText("WWWW", style = TextStyle(fontFamily = azaretmono(), fontSize = 20.sp))
            BasicText("iiiii", style = TextStyle(fontFamily = montserrat(), fontSize = 20.sp))
            BasicText("WWWWW", style = TextStyle(fontFamily = montserrat(), fontSize = 20.sp))
        }
        compose.waitForIdle()
        // Width in pixels of the node's bounds.
        fun width(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().size.width
        // A monospaced family from the bundled files gives narrow and wide letters one width.
        assertEquals(width("iiii"), width("WWWW"))
        // Montserrat is expected to be proportional, so five narrow i's and five wide W's must
        // differ in width.
        assertNotEquals(width("iiiii"), width("WWWWW"))

        // With no scheme provided, the test expects the theme's colors to match the light Material
        // scheme.
        assertEquals(lightColorScheme().background, background)
        assertEquals(FontWeight.Bold, typo!!.specific.fontWeight)
        assertEquals(FontWeight.Medium, typo!!.unspecific.fontWeight)
        assertEquals(16.sp, typo!!.specific.fontSize)
        assertNotNull(typo!!.specific.fontFamily)
        // The fallback typography leaves fontFamily null, unlike getTypo.
        assertNull(getTypoFallback().specific.fontFamily)
    }
}
