/*
 * Lays screen content out in a Column that fills the screen, shows the theme background and
 * scrolls vertically. Children stack from the top and align to the start edge.
 */
package ru.garribex.lib.ui.components.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.garribex.lib.ui.theme.colors

@Composable
fun ScreenLayout(
  content: @Composable () -> Unit = {}
) {
  // Background comes first, so its colour also fills the inset areas. The paddings follow
  // verticalScroll, so the insets and margins scroll away with the content. The top gap is the
  // system-bar inset plus 12dp, and the bottom gap is the safe-gesture inset plus 12dp; for
  // example, a 24dp status bar gives 36dp before the first child.
  val modifier = Modifier
      .background(colors.current.background)
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(top = WindowInsets.systemBars
          .asPaddingValues()
          .calculateTopPadding())
      .padding(bottom = WindowInsets.safeGestures
          .asPaddingValues()
          .calculateBottomPadding())
      .padding(all = 12.dp)
  Column(
      modifier = modifier,
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
  ) {
      // Everything that content emits becomes a child of this Column.
      content()
  }
}
