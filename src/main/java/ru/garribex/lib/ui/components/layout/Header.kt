/*
 * Renders a screen title as bold 26sp text in the theme's onBackground colour and the montserrat
 * font, padded 8dp above and below and 12dp at each side, inside a Div.
 */
package ru.garribex.lib.ui.components.layout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garribex.lib.ui.components.Div
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

@Composable
fun Header(title: String) {
  Div {
      // Padding comes before fillMaxWidth, so the padded box spans the parent's width and the text
      // gets that width minus 24dp; for example, a 360dp parent leaves 336dp for the text.
      BasicText(
          text = title,
          modifier = Modifier
              .padding(
                  vertical = 8.dp,
                  horizontal = 12.dp
              )
              .fillMaxWidth(),
          style = TextStyle(
              color = colors.current.onBackground,
              fontFamily = montserrat(),
              fontWeight = FontWeight.Bold,
              fontSize = 26.sp
          )
      )
  }
}
