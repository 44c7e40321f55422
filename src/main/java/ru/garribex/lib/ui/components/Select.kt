/*
 * Provides searchable single-choice and multiple-choice pickers built on one shared popup list.
 * Both pickers pass a flat list of OptionLike entries to CustomDropdown and get the chosen id back
 * as T. In that list, an entry whose type is "group" is a non-selectable header for the entries
 * after it. Select opens its list while its text field has focus, filters it by the typed query
 * and closes it by clearing focus. MultipleSelect shows the chosen ids as removable chips and
 * opens the list from a plus button, offering only ids not already chosen.
 */
package ru.garribex.lib.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Plus
import com.composables.icons.lucide.X
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

/**
 * Shared label style for the titles that Select and MultipleSelect draw above their inputs.
 */
@Composable
fun getInputTitleStyles(): TextStyle {
    return TextStyle(
        color = colors.current.outline,
        fontFamily = montserrat(),
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp
    )
}


@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> Select(
    value: T?,
    options: List<OptionLike>,
    onChange: (T) -> Unit,
    title: String = "",
    modifier: Modifier = Modifier,
    disabled: Boolean = false,
) {
    // Open state is tied to text-field focus: the focus handler below sets it, and both dropdown
    // callbacks close the list by clearing focus rather than by writing this flag.
    var expanded by remember { mutableStateOf(false) }
    // Typed search text. It is reset to empty whenever the field loses focus, so each opening
    // starts from the full list.
    var query by remember { mutableStateOf("") }
    // Matched by id equality. It is null when no option carries this id, and the placeholder is
    // shown instead.
    val selected = options.find { it.id == value }
    val focusManager = LocalFocusManager.current
    val textStyles = TextStyle(
        color = colors.current.onBackground,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = montserrat()
    )
    // Within each group, options starting with the query come first, then those containing it
    val showedOptions = remember(query, options) {
        // Builds the result one group at a time: plain entries collect in current until the next
        // header closes that group.
        val opts: MutableList<OptionLike> = mutableListOf()
        var current: MutableList<OptionLike> = mutableListOf()
        // Both the query and each title are lowercased, so matching ignores case. An empty query
        // matches every title.
        val lowerQuery = query.lowercase()
        options.forEach { option ->
            if (option.type == "group") {
                // Closes the group collected so far. Example: items "Apple", "Pineapple" and query
                // "ap" give startsWith [Apple], then contains [Apple, Pineapple]. toSet drops the
                // repeated Apple and keeps first-seen order, giving [Apple, Pineapple].
                opts.addAll(
                    listOf(
                        current.filter { it.title.lowercase().startsWith(lowerQuery) },
                        current.filter { it.title.lowercase().contains(lowerQuery) },
                    ).flatten().toSet()
                )
                current = mutableListOf()
                // Headers are always kept, even when none of their items match, and the header is
                // added before the items that follow it.
                opts.add(option)
            } else {
                current.add(option)
            }
        }
        // Flushes the last group (or the whole list when there are no headers), since no header
        // follows it to trigger the flush.
        opts.addAll(
            listOf(
                current.filter { it.title.lowercase().startsWith(lowerQuery) },
                current.filter { it.title.lowercase().contains(lowerQuery) },
            ).flatten().toSet()
        )
        opts
    }

    // Local wrapper so the input row and the selected-value row share the same Div container.
    @Composable
    fun Frame(content: @Composable () -> Unit) {
        Div {
            content()
        }
    }

    Column(modifier = modifier) {
        if (title.isNotEmpty()) {
            // Cross-fades the label whenever the title text changes.
            AnimatedContent(
                targetState = title,
                transitionSpec = { fadeIn().togetherWith(fadeOut()) }
            ) {
                BasicText(it, style = getInputTitleStyles(), modifier = Modifier.padding(start = 10.dp))
            }
        }
        Frame {
            // Typing only changes the query. A selection is committed solely through the
            // dropdown's onSelect.
            BasicTextField(
                value = query,
                onValueChange = { query = it },
                enabled = !disabled,
                textStyle = textStyles,
                singleLine = true,
                cursorBrush = SolidColor(colors.current.onBackground),
                modifier = Modifier
                    .padding(
                        horizontal = 10.dp,
                        vertical = 8.dp
                    )
                    .fillMaxWidth()
                    .onKeyEvent { event ->
                        CONSTS.MODIFIERS.add(
                            event.key.keyCode.toInt()
                        )
                        // Every key event's code is appended to CONSTS.MODIFIERS, and the handler
                        // returns true, reporting the event as handled.
                        return@onKeyEvent true
                    }
                    .onFocusChanged { focusState ->
                        expanded = focusState.isFocused
                        // Dropping the query on blur also brings back the selected-value row
                        // below.
                        if (!focusState.isFocused) query = ""
                    },
            )
            // Shown only while nothing is typed, so the search text and the current selection are
            // not displayed together.
            if (query.isEmpty()) Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 10.dp,
                        vertical = 8.dp
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Fades between the selected title and the placeholder string. The placeholder is
                // drawn in the outline colour to set it apart from a real choice.
                AnimatedContent(
                    targetState = selected?.title ?: "Выберите что-нибудь",
                    transitionSpec = { fadeIn().togetherWith(fadeOut()) }
                ) { text ->
                    BasicText(text, style = textStyles.copy(color = if (selected != null) colors.current.onBackground else colors.current.outline))
                }
                Icon(
                    imageVector = Lucide.ChevronDown,
                    contentDescription = "",
                    modifier = Modifier.size(spToDp(16.sp)),
                    tint = colors.current.outline
                )
            }
        }
        Box {
            // Clearing focus makes the focus handler set expanded to false and empty the query,
            // which closes the popup. A click outside and a pick both end the same way.
            CustomDropdown(
                expanded = expanded,
                onDismissRequest = {
                    focusManager.clearFocus()
                },
                onSelect = { item ->
                    onChange(item)
                    focusManager.clearFocus()
                },
                options = showedOptions,
                selected = value
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> MultipleSelect(
    value: List<T>,
    options: List<OptionLike>,
    onChange: (List<T>) -> Unit,
    title: String = ""
) {
    // Unlike Select, the popup here is opened and closed by this flag directly, with no search
    // field.
    var expanded by remember { mutableStateOf(false) }
    // Removes already chosen ids but keeps headers. Example: ids 1, 2, 3 with value [2] offer 1
    // and 3. Recomputed when options or value change.
    val chooseOptions = remember(options, value) { options.filter { !value.contains(it.id as T) || it.type == "group" } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        if (title.isNotEmpty())
            // Unlike Select, the title here is drawn without the fade animation.
            BasicText(title, style = getInputTitleStyles(), modifier = Modifier.padding(start = 10.dp))
        Div {
            FlowRow(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // One chip per chosen id, in the order of value.
                value.forEach { v ->
                    Div {
                        Row(
                            modifier = Modifier.padding(8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // An id with no matching option still gets a chip, showing a fallback
                            // text.
                            val opt = options.find { it.id == v }
                            BasicText(
                                opt?.title ?: "<не найдено>",
                                style = categoryTextStyle
                            )
                            // Remembered per chip position. The null indication below means the
                            // remove icon shows no press ripple.
                            val source = remember { MutableInteractionSource() }
                            // Clicking the icon calls onChange with value minus v, which drops the
                            // first occurrence of that id.
                            Icon(
                                imageVector = Lucide.X,
                                contentDescription = "удалить",
                                modifier = Modifier
                                    .size(spToDp(16.sp))
                                    .clickable(
                                        interactionSource = source,
                                        indication = null,
                                        onClick = { onChange(value - v) }
                                    )
                                    .pointerHoverIcon(PointerIcon.Hand),
                                tint = colors.current.error
                            )
                        }
                    }
                }
                Column {
                    // Only opens the popup. Closing happens through the dropdown callbacks.
                    Button(
                        color = colors.current.surfaceContainer,
                        onClick = { expanded = true }
                    ) {
                        Icon(
                            imageVector = Lucide.Plus,
                            contentDescription = "",
                            modifier = Modifier.size(spToDp(16.sp))
                        )
                    }
                    // No selected id is passed, so no row is highlighted. A pick appends the id to
                    // the list and closes the popup.
                    CustomDropdown(
                        expanded = expanded,
                        onDismissRequest = { expanded = false },
                        onSelect = { item: T ->
                            onChange(value + item)
                            expanded = false
                        },
                        options = chooseOptions
                    )
                }
            }
        }
    }
}

/**
 * Draws the option list in a Popup only while expanded is true. Clicks on non-header rows report
 * the row's id through onSelect. The selected id is highlighted, hover is tracked per row, and an
 * empty list shows a message instead.
 */
@Composable
fun <T> CustomDropdown(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onSelect: (T) -> Unit,
    options: List<OptionLike>,
    selected: T? = null,
    dismissOnClickOutside: Boolean = true
) {
    val coroutineScope = rememberCoroutineScope()
    // Created outside the expanded branch, so the scroll position lives on across openings of the
    // popup.
    val scrollState = rememberScrollState()
    if (expanded) {
        // Remembered inside the expanded branch, so it is recreated as false each time the popup
        // opens.
        val showedState = remember { mutableStateOf(false) }
        Popup(
            alignment = Alignment.TopStart,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = dismissOnClickOutside
            )
        ) {
            // Clicking the popup background calls onDismissRequest. Row clicks are handled by the
            // rows' own clickable.
            Div(
                modifier = Modifier
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = onDismissRequest
                    )
                    .padding(WindowInsets.ime.asPaddingValues())
                    .heightIn(max = 300.dp),
            ) {
                // IntrinsicSize.Max sizes the column to its widest row, so every fillMaxWidth row
                // gets the same width.
                Column(modifier = Modifier.width(IntrinsicSize.Max).verticalScroll(scrollState)) {
                    val yState = remember { mutableStateOf(0) }
                    // Re-runs when the recorded offset of the selected row or the options change.
                    // It scrolls only while showedState is true, then clears the flag.
                    LaunchedEffect(yState.value, options) {
                        if (showedState.value) {
                            scrollState.scrollTo(yState.value)
                            showedState.value = false
                        }
                    }
                    // Each remember inside this loop is tied to its call position, so hover state
                    // belongs to the row's index rather than to the option.
                    options.forEach { option ->
                        val hovered = remember { mutableStateOf(false) }
                        // Priority order: headers are never highlighted, and a selected row keeps
                        // its primary tint even while hovered.
                        val background = when {
                            option.type == "group" -> Color.Transparent
                            option.id == selected -> colors.current.primary.copy(alpha = 0.4f)
                            hovered.value -> colors.current.onBackground.copy(alpha = 0.4f)
                            else -> Color.Transparent
                        }


                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(background)
                                .clickable(
                                    interactionSource = null,
                                    indication = null,
                                    onClick = remember(option, onSelect) {
                                        {
                                            if (option.type != "group") {
                                                // Unchecked cast: the caller must supply options
                                                // whose ids really are of type T.
                                                onSelect(option.id as T)
                                            }
                                        }
                                    }
                                )
                                .pointerInput(Unit) {
                                    // Hover tracking. pointerInput(Unit) keeps this loop alive
                                    // across recompositions.
                                    awaitEachGesture {
                                        // The first event of each gesture is read and discarded.
                                        awaitPointerEvent(PointerEventPass.Main)
                                        while (true) {
                                            val event = awaitPointerEvent(PointerEventPass.Main)
                                            // Only Enter, Exit and Unknown change state. Moves and
                                            // presses pass through untouched.
                                            when (event.type) {
                                                PointerEventType.Enter -> hovered.value = true
                                                PointerEventType.Exit -> hovered.value = false
                                                PointerEventType.Unknown -> {
                                                    hovered.value = false
                                                    // Ending the block resets hover, and
                                                    // awaitEachGesture then starts listening again from
                                                    // the top.
                                                    return@awaitEachGesture
                                                }
                                            }
                                        }
                                    }
                                }
                                .onGloballyPositioned { coordinates ->
                                    if (option.id == selected) {
                                        // Stores the selected row's vertical offset inside the
                                        // column, which the scroll effect above uses as its
                                        // target, and lets the effect scroll to it.
                                        yState.value = coordinates.positionInParent().y.toInt()
                                        showedState.value = true
                                    }
                                }
                        ) {
                            BasicText(
                                option.title,
                                style = TextStyle(
                                    color = when {
                                        // Header text uses the outline colour, and the selected
                                        // row uses the on-container colour over its primary tint.
                                        option.type == "group" -> colors.current.outline
                                        option.id == selected -> colors.current.onPrimaryContainer
                                        else -> colors.current.onBackground
                                    },
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = montserrat()
                                ),
                                modifier = Modifier.padding(
                                    horizontal = 10.dp,
                                    vertical = 8.dp
                                )
                            )
                        }
                    }
                    // Reached only when the list has no entries at all. Select always keeps
                    // headers, so a filtered list made only of headers shows them instead of this
                    // message.
                    if (options.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .background(colors.current.error.copy(alpha = 0.4f))
                        ) {
                            BasicText(
                                "Не из чего выбирать",
                                style = TextStyle(
                                    color = colors.current.onErrorContainer,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = montserrat()
                                ),
                                modifier = Modifier.padding(
                                    horizontal = 10.dp,
                                    vertical = 8.dp
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Key codes that Select's search field has received, in order.
 */
object CONSTS {
    val MODIFIERS = mutableListOf<Int>()
}
