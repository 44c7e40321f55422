/*
 * Shows an error in a modal dialog with a fixed centered heading, an optional message and a
 * button, stacked in one padded column. The button and an outside dismiss both call
 * onDismissRequest, so the caller owns the dialog's visibility and must stop composing ErrorDialog
 * when that callback fires.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ru.garribex.lib.ui.theme.colors

@Composable
fun ErrorDialog(
    onDismissRequest: () -> Unit,
    message: String? = null,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Div {
            // The same 12.dp value sets both the inner padding and the gap between the heading,
            // the message and the button.
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                BasicText(
                    text = "Произошла ошибка",
                    style = categoryTextStyle.copy(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                )

                // A null message removes the row entirely, so spacedBy adds no extra gap. An empty
                // string would still take a slot with its spacing.
                if (message != null) {
                    BasicText(
                        text = message,
                        style = categoryTextStyle.copy(
                            color = colors.current.outline,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                }

                // Passing onDismissRequest here makes a button press act exactly like dismissing
                // the dialog from outside.
                Button(
                    color = colors.current.surfaceContainer,
                    onClick = onDismissRequest,
                ) {
                    BasicText("Ок")
                }
            }
        }
    }
}
