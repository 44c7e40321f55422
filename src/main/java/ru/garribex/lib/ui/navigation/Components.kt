/*
 * Draws two navigation layouts for Voyager tabs: a fixed-width side column of labelled links and a
 * bottom bar of icon-only tabs. Each shows a back chevron when there is a screen to pop. Neither
 * layout keeps any selection state. The caller passes the active tab and an onSelect callback, and
 * each entry reports its own tab back through that callback. An entry is highlighted when it
 * equals the active tab. BackButton is shared by both layouts and pops whichever navigator it is
 * given.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.Tab
import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.Lucide
import ru.garribex.lib.platform.performHapticFeedback
import ru.garribex.lib.ui.components.Div
import ru.garribex.lib.ui.spToDp
import ru.garribex.lib.ui.theme.colors
import ru.garribex.lib.ui.theme.montserrat

/**
 * Lays out a full-height column 208 dp wide. It holds a header row with an optional back button
 * and a centred title, then one LargeLink per tab in list order, spaced 8 dp apart. Every tab must
 * carry an icon, because a null icon throws here, while NavBar simply leaves it out.
 */
@Composable
public fun LargeNavigation(modifier: Modifier = Modifier, name: String, tabs: List<Tab>, navigator: Navigator?, active: Tab, onSelect: (Tab) -> Unit) {
    // The back button follows the given navigator: inside a TabNavigator the composition's
    // navigator is the tab's own, which can never pop.
    Div(modifier.fillMaxHeight().width(208.dp)) {
        Column(Modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(Modifier.align(Alignment.Start).fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // A null navigator counts as unable to pop, so no back button is drawn outside a
                // navigator.
                if (navigator?.canPop ?: false) {
                    BackButton(navigator)
                }
                BasicText(name, Modifier.padding(vertical = 4.dp), TextStyle(colors.current.onBackground, 20.sp, FontWeight.Bold, fontFamily = montserrat(), textAlign = TextAlign.Center))
            }
            // Each per-tab lambda is remembered with onSelect and the tab as keys. LargeLink
            // therefore gets the same instance across recompositions while both stay equal, and a
            // new one when either changes.
            tabs.map { tab ->
                LargeLink(tab.options.icon!!, tab.options.title, tab == active, remember(onSelect, tab) { { onSelect(tab) } })
            }
        }
    }
}

@Composable
public fun LargeLink(icon: Painter, name: String, active: Boolean, onSelect: () -> Unit) {
    // The source is passed to clickable with a null indication, so a tap draws no ripple. The
    // active background colour is the only visual feedback.
    val source = remember { MutableInteractionSource() }
    Div(Modifier.clickable(source, null, onClick = onSelect), if (active) colors.current.primary else colors.current.surfaceContainer, 0.4f) {
        Row(Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The icon and the text use the same active check for their colour, so both switch to
            // onPrimaryContainer together.
            Icon(icon, "", Modifier.size(spToDp(16.sp)), if (active) colors.current.onPrimaryContainer else colors.current.onBackground)
            BasicText(name, style = TextStyle(if (active) colors.current.onPrimaryContainer else colors.current.onBackground, 16.sp, FontWeight.SemiBold, fontFamily = montserrat()))
        }
    }
}

@Composable
public fun NavBar(modifier: Modifier, tabs: List<Tab>, navigator: Navigator?, active: Tab, onSelect: (Tab) -> Unit) {
    val haptic = LocalHapticFeedback.current
    // The outer box fills the screen and pins the bar to the bottom centre. The caller's modifier
    // applies only to the inner bar.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The background and border are applied before the system-bar bottom padding. The rounded
        // surface therefore extends under the inset, while the icons sit above it.
        Box(modifier.background(
            colors.current.surfaceContainerLowest,
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ).border(
            BorderStroke(1.dp, colors.current.outline.copy(alpha = .1f)),
            RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        ).padding(bottom = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()), contentAlignment = Alignment.TopStart) {
            Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                if (navigator?.canPop ?: false) {
                    BackButton(navigator)
                }
                // This nested row fills whatever width the back button leaves. The tabs spread
                // evenly over that space and move over when the back button appears.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                    // Each tab owns its own animated colour state. When the active tab changes,
                    // the old entry fades to outline and the new one to primary.
                    tabs.map { tab ->
                        val color by animateColorAsState(if (tab == active) colors.current.primary else colors.current.outline)
                        // There is no interaction source and no indication, so there is no ripple.
                        // The haptic pulse fires before the tab is reported.
                        Column(Modifier.clickable(null, null, onClick = remember(haptic, onSelect, tab) { {
                            performHapticFeedback(haptic)
                            onSelect(tab)
                        } }), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            // A tab without an icon still gets a clickable column, but nothing is
                            // drawn inside it.
                            tab.options.icon?.let { Icon(it, "", Modifier.padding(8.dp), color) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
public fun BackButton(navigator: Navigator?) {
    // The handler is remembered with the navigator as key, and with a null navigator a tap does
    // nothing. Because clickable and the hover hand come before the padding, the 8 dp padding
    // belongs to the tap and hover area around the icon, which is sized from 20 sp.
    Icon(Lucide.ChevronLeft, "", Modifier.clickable(remember { MutableInteractionSource() }, null, onClick = remember(navigator) { {
        navigator?.pop()
    } }).pointerHoverIcon(PointerIcon.Hand).padding(8.dp).size(spToDp(20.sp)), colors.current.onBackground)
}
