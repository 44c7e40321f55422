/*
 * Builds Compose font families from bundled font resources and turns them into the app's two text
 * styles. Each family maps nine resource files to the nine standard weights, so a TextStyle that
 * asks for a weight picks the matching file. getTypo must run inside composition because the
 * resource Font calls are composable. getTypoFallback gives the same sizes and weights with no
 * custom family, so it can be called anywhere.
 */
package ru.garribex.lib.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Font
import ru.garribex.lib.kmpui.generated.resources.Res
import ru.garribex.lib.kmpui.generated.resources.azeretmono_black
import ru.garribex.lib.kmpui.generated.resources.azeretmono_bold
import ru.garribex.lib.kmpui.generated.resources.azeretmono_extrabold
import ru.garribex.lib.kmpui.generated.resources.azeretmono_extralight
import ru.garribex.lib.kmpui.generated.resources.azeretmono_light
import ru.garribex.lib.kmpui.generated.resources.azeretmono_medium
import ru.garribex.lib.kmpui.generated.resources.azeretmono_regular
import ru.garribex.lib.kmpui.generated.resources.azeretmono_semibold
import ru.garribex.lib.kmpui.generated.resources.azeretmono_thin
import ru.garribex.lib.kmpui.generated.resources.montserrat_black
import ru.garribex.lib.kmpui.generated.resources.montserrat_bold
import ru.garribex.lib.kmpui.generated.resources.montserrat_extrabold
import ru.garribex.lib.kmpui.generated.resources.montserrat_extralight
import ru.garribex.lib.kmpui.generated.resources.montserrat_light
import ru.garribex.lib.kmpui.generated.resources.montserrat_medium
import ru.garribex.lib.kmpui.generated.resources.montserrat_regular
import ru.garribex.lib.kmpui.generated.resources.montserrat_semibold
import ru.garribex.lib.kmpui.generated.resources.montserrat_thin

/**
 * Registers one file per weight, from Thin (100) up to Black (900). A style with FontWeight.Bold
 * (700) therefore draws from montserrat_bold with no synthetic emboldening. Being composable, it
 * can only be called during composition.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun montserrat() = FontFamily(
    Font(Res.font.montserrat_thin, weight = FontWeight.Thin),
    Font(Res.font.montserrat_extralight, weight = FontWeight.ExtraLight),
    Font(Res.font.montserrat_light, weight = FontWeight.Light),
    Font(Res.font.montserrat_regular, weight = FontWeight.Normal),
    Font(Res.font.montserrat_medium, weight = FontWeight.Medium),
    Font(Res.font.montserrat_semibold, weight = FontWeight.SemiBold),
    Font(Res.font.montserrat_bold, weight = FontWeight.Bold),
    Font(Res.font.montserrat_extrabold, weight = FontWeight.ExtraBold),
    Font(Res.font.montserrat_black, weight = FontWeight.Black)
)

/**
 * Uses the same nine-weight mapping as montserrat, but with the azeretmono resources.
 */
@OptIn(ExperimentalResourceApi::class)
@Composable
fun azaretmono() = FontFamily(
    Font(Res.font.azeretmono_thin, weight = FontWeight.Thin),
    Font(Res.font.azeretmono_extralight, weight = FontWeight.ExtraLight),
    Font(Res.font.azeretmono_light, weight = FontWeight.Light),
    Font(Res.font.azeretmono_regular, weight = FontWeight.Normal),
    Font(Res.font.azeretmono_medium, weight = FontWeight.Medium),
    Font(Res.font.azeretmono_semibold, weight = FontWeight.SemiBold),
    Font(Res.font.azeretmono_bold, weight = FontWeight.Bold),
    Font(Res.font.azeretmono_extrabold, weight = FontWeight.ExtraBold),
    Font(Res.font.azeretmono_black, weight = FontWeight.Black)
)


/**
 * The app's two text styles: specific for emphasised text, unspecific for the rest.
 */
data class AppTypo(val specific: TextStyle, val unspecific: TextStyle)

@OptIn(ExperimentalResourceApi::class)
@Composable
fun getTypo(): AppTypo {
    // Only montserrat is used here. The azaretmono family is not applied by either style.
    val customFontFamily = montserrat()

    // Both styles are 16 sp in the same family and differ only in weight: Bold (700) for specific
    // and Medium (500) for unspecific.
    return AppTypo(specific = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = customFontFamily),
        unspecific = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = customFontFamily)
    )
}

/**
 * Plain function, so it works outside composition.
 */
fun getTypoFallback(): AppTypo {

    // With no fontFamily set, these styles fall back to the platform default typeface while
    // keeping the getTypo sizes and weights.
    return AppTypo(specific = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
        unspecific = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    )
}
