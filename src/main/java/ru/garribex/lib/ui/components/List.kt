/*
 * Renders ListEntry rows as a scrolling list, or an error banner in their place when the error
 * flag is set. Each row with a target screen is clickable and pushes that screen onto the current
 * Voyager navigator.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

@Composable
fun List(entries: List<ListEntry>?, error: Boolean = false, update: (() -> Unit)?) = AnimatedContent(error) {
    // Because the outer AnimatedContent is keyed on the error flag, toggling it cross-fades
    // between the banner and the list.
    when (it) {
        true -> ErrorBanner(
            modifier = Modifier.fillMaxWidth(),
            update = update
        )
        // This is keyed on the entries reference, so only a new list instance animates; a null
        // list shows as empty through orEmpty.
        false -> AnimatedContent(entries) { entries ->
            LazyColumn {
                items(
                    items = entries.orEmpty(),
                ) { item ->
                    val navigator = LocalNavigator.currentOrThrow
                    ListItem(
                        leadingContent = item.icon?.let {
                            @Composable {
                                Icon(
                                    modifier = Modifier.size(32.dp),
                                    imageVector = it,
                                    contentDescription = null
                                )
                            }
                        },
                        headlineContent = {
                            Text(text = item.name)
                        },
                        supportingContent = item.caption?.let {
                            @Composable { Text(text = it) }
                        },
                        modifier = Modifier.clickable(
                            enabled = item.target != null,
                            onClick = { navigator += item.target!! }
                        )
                    )
                }
            }
        }
    }
}
