/*
 * Builds a tab-navigation shell around a Voyager TabNavigator that shows a side navigation panel
 * on wide screens and a bottom bar on narrow ones. The bottom bar is measured, and its height is
 * published through navBarHeight so content can keep clear of it. A shared visibility flag,
 * exposed through LocalNavBarVisibility, lets screens hide whichever bar is active. Both bars
 * change tabs by writing the same tabNavigator.current, and the body shows either the caller's
 * content or the current tab.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabDisposable
import cafe.adriel.voyager.navigator.tab.TabNavigator

/**
 * Outside a TabNavigator this default is a standalone state that no bar reads; inside one it is
 * replaced by the wrapper's remembered flag, so setting its value there hides or shows the active
 * bar.
 */
val LocalNavBarVisibility: ProvidableCompositionLocal<MutableState<Boolean>> = compositionLocalOf { mutableStateOf(true) }

/**
 * The navigatorCallback runs every time the TabNavigator content recomposes, not just once.
 */
@Composable
fun TabNavigator(
    name: String,
    tabs: List<Tab>,
    startTab: Tab,
    content: @Composable (() -> Unit)? = null,
    navigatorCallback: (tabNavigator: TabNavigator) -> Unit = {},
) {
    val rootNavigator = LocalNavigator.current
    // The status bar height is read once here and used only for the side panel's top padding.
    val statusBarHeight = StatusBarHeight.current
    val density = LocalDensity.current
    // The height stays 0.dp until the bottom bar has been laid out and measured at least once.
    val navBarHeightState = remember { mutableStateOf(0.dp) }
    val navBarVisibility = remember { mutableStateOf(true) }
    // TabDisposable is given the full tab list so those tabs' state is disposed together with this
    // navigator.
    TabNavigator(tab = startTab, tabDisposable = {
        TabDisposable(
            navigator = it,
            tabs = tabs
        )
    }) { tabNavigator ->
        navigatorCallback(tabNavigator)

        BoxWithConstraints {
            // Wide layouts show the side navigation, narrow ones the bottom bar
            val largeNavigation = maxWidth > 800.dp
            val animatedContentPadding by animateDpAsState(if (largeNavigation) 12.dp else 0.dp)
            // The threshold is 800 + 208·2 + 12·4 = 1264 dp. For example, at 1000 dp the side
            // panel is shown and its top padding is statusBarHeight + 12 dp. At 1300 dp the panel
            // drops to a plain 12 dp.
            val barNeedsPadding = maxWidth < 800.dp + 208.dp * 2 + 12.dp * 4
            val largeNavBarPaddingAnimation by animateDpAsState(
                if (barNeedsPadding) statusBarHeight + 12.dp else 12.dp
            )

            // On wide layouts, or while a screen hides the bars, navBarHeight is 0.dp, so content
            // reserves no space for a bottom bar that is not shown.
            CompositionLocalProvider(
                NavBarHeight provides if (!largeNavigation && navBarVisibility.value) navBarHeightState.value else 0.dp,
                LocalNavBarVisibility provides navBarVisibility
            ) {
                Row(
                    modifier = Modifier.padding(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(
                        visible = largeNavigation && navBarVisibility.value,
                        enter = expandHorizontally(),
                        exit = shrinkHorizontally()
                    ) {
                        // The panel receives the current tab for highlighting, and its selection
                        // writes straight back to the shared navigator.
                        LargeNavigation(
                            modifier = Modifier.padding(
                                start = 12.dp,
                                top = largeNavBarPaddingAnimation,
                                bottom = 12.dp,
                            ),
                            name,
                            tabs = tabs,
                            navigator = rootNavigator,
                            active = tabNavigator.current,
                            onSelect = {
                                tabNavigator.current = it
                            }
                        )
                    }
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // The content fills the whole area, and the bottom bar is drawn over it at
                        // the bottom centre. Content must use navBarHeight to avoid being covered.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = 12.dp,
                                    end = 12.dp,
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Caller-supplied content takes priority, and CurrentTab is only the
                            // fallback.
                            if (content != null) content() else CurrentTab()
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            visible = !largeNavigation && navBarVisibility.value,
                            enter = expandVertically(),
                            exit = shrinkVertically(),
                        ) {
                            NavBar(
                                modifier = Modifier
                                    .onGloballyPositioned {
                                        // Pixels are converted to dp with the current density, so
                                        // 168 px at density 2.0 gives 84.dp.
                                        navBarHeightState.value = with(density) { it.size.height.toDp() }
                                    }
                                    .onSizeChanged {
                                        // Resizes also update the height, so a bar whose height
                                        // changes is reflected in navBarHeight for the content.
                                        navBarHeightState.value = with(density) { it.height.toDp() }
                                    },
                                tabs = tabs,
                                navigator = rootNavigator,
                                active = tabNavigator.current,
                                onSelect = { tabNavigator.current = it }
                            )
                        }
                    }
                }
            }
        }
    }
}
