/*
 * Shows a modal confirmation with a fixed heading, the caller's message and two equal buttons,
 * leaving every outcome to the caller's callbacks.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.garribex.lib.ui.theme.colors

@Composable
fun AreYouSureDialog(onDismissRequest: () -> Unit, next: () -> Unit, message: String) {
    Dialog(onDismissRequest = onDismissRequest) {
        Div{
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BasicText("Вы уверены?", style = headerStyle)
                // Filling the width lets the centre alignment apply across the whole dialog, so a
                // wrapped long message stays centred.
                BasicText(message, style = categoryTextStyle.copy(textAlign = TextAlign.Center), modifier = Modifier.fillMaxWidth())
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Cancel reuses onDismissRequest, so it acts the same as a back press or
                    // outside tap; weight(1f) on both buttons splits the row equally.
                    Button(onClick = onDismissRequest, color = colors.current.surfaceContainer, modifier = Modifier.weight(1f)) {
                        BasicText("Отмена")
                    }
                    // Only next runs here; the dialog stays shown until the caller stops composing
                    // it.
                    Button(onClick = next, color = colors.current.primary, modifier = Modifier.weight(1f)) {
                        BasicText("Ок")
                    }
                }
            }

        }
    }
}
