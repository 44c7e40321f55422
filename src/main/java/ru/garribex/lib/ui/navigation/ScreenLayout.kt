/*
 * Two screen containers that give content a full-size, vertically scrolling column on the theme
 * background, padded so it clears the status bar at the top and the navigation bar and keyboard at
 * the bottom. PullToRefreshLayout wraps the same padded column in a PullToRefreshBox whose
 * indicator is tinted from the theme and pushed below the status bar.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.garribex.lib.ui.theme.colors

/**
 * The caller's modifier is applied first, so the size, scroll and padding added here come after
 * whatever the caller supplies.
 */
@Composable
fun ScreenLayout(
	modifier: Modifier = Modifier,
	verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
	content: @Composable ColumnScope.() -> Unit
) {
	val statusBarHeight = StatusBarHeight.current
	val navBarHeight = NavBarHeight.current
	
	// Padding follows verticalScroll, so it pads the scrolled content and scrolls with it. Bottom
	// padding adds up: with navBarHeight 0dp, a 48dp system navigation inset and no keyboard, the
	// bottom gap is 0 + 48 + 0 + 12 = 60dp; the top is the status bar height plus 12dp.
	Column(
		modifier = modifier
			.fillMaxSize()
			.verticalScroll(rememberScrollState())
			.background(colors.current.background)
			.padding(top = statusBarHeight + 12.dp, bottom = navBarHeight)
			.padding(
				bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() +
						WindowInsets.ime.asPaddingValues().calculateBottomPadding()
			)
			.padding(bottom = 12.dp),
		verticalArrangement = verticalArrangement,
		horizontalAlignment = Alignment.Start
	) {
		content()
	}
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PullToRefreshLayout(
	isRefreshing: Boolean,
	onRefresh: () -> Unit,
	modifier: Modifier = Modifier,
	verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
	content: @Composable ColumnScope.() -> Unit
) {
	val statusBarHeight = StatusBarHeight.current
	val navBarHeight = NavBarHeight.current
	// The same remembered state goes to both the box and its indicator, so the indicator follows
	// the pull gesture the box detects.
	val pullToRefreshState = rememberPullToRefreshState()
	
	// The caller's modifier goes to the inner Column, not the box, which only gets the background.
	PullToRefreshBox(
		isRefreshing = isRefreshing,
		onRefresh = onRefresh,
		modifier = Modifier.background(colors.current.background),
		state = pullToRefreshState,
		indicator = {
			PullToRefreshDefaults.Indicator(
				state = pullToRefreshState,
				isRefreshing = isRefreshing,
				modifier = Modifier
					.align(Alignment.TopCenter)
					.padding(statusBarHeight),
				color = colors.current.onPrimaryContainer,
				containerColor = colors.current.surfaceContainer
			)
		},
		content = {
			Column(
				modifier = modifier
					.fillMaxSize()
					.verticalScroll(rememberScrollState())
					.padding(top = statusBarHeight + 12.dp, bottom = navBarHeight)
					.padding(
						bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() +
								WindowInsets.ime.asPaddingValues().calculateBottomPadding()
					)
					.padding(bottom = 12.dp),
				verticalArrangement = verticalArrangement,
				horizontalAlignment = Alignment.Start
			) {
				// The indicator's padding(statusBarHeight) pads all four sides, so the spinner
				// sits at least that far below the top edge.
				content()
			}
		}
	)
}
