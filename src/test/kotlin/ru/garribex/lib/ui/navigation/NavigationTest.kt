/*
 * Tests the tab shell, the status bar wiring and the swipe-back container. A Navigator holding a
 * root and a shell screen hosts TabNavigator, so a back press that pops the outer navigator shows
 * "popped". Widths of 1000dp and 600dp select the side panel or the bottom bar. Tab content prints
 * whether NavBarHeight is above zero, and one tab hides the bar through LocalNavBarVisibility, so
 * the tests see the bar's height and visibility from inside a tab. Clickable nodes are picked by
 * their order in the semantics tree.
 */
package ru.garribex.lib.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import ru.garribex.lib.ui.components.StatusBar

class NamedScreen(override val key: String) : Screen {
    @Composable
    override fun Content() = BasicText("content of $key")
}

/**
 * Each tab prints its title and whether the navigation bar reserves height; the tab titled
 * "Скрыть" switches the bar off while composing its own content.
 */
class NamedTab(private val title: String, private val index: UShort) : Tab {
    override val options: TabOptions
        @Composable get() = TabOptions(index, title, ColorPainter(Color.Red))

    @Composable
    override fun Content() {
        BasicText("tab $title, bar ${NavBarHeight.current.value > 0}")
        if (title == "Скрыть") LocalNavBarVisibility.current.value = false
    }
}

class NavigationTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Indices 0, 1 and 2 fix the tab order in the bar and the panel.
     */
    private val tabs = listOf(NamedTab("Главная", 0u), NamedTab("Профиль", 1u), NamedTab("Скрыть", 2u))

    private fun showShell(width: Dp) = compose.setContent {
        Box(Modifier.width(width)) {
            Navigator(listOf(NamedScreen("root"), NamedScreen("shell"))) {
                // With "root" on top only "popped" shows; otherwise the tab navigator is built
                // with the first tab selected.
                if (it.lastItem.key == "root") BasicText("popped") else TabNavigator("Приложение", tabs, tabs[0])
            }
        }
    }

    /**
     * Counts only nodes whose text matches exactly, so tab contents such as "tab Главная, bar
     * false" do not add to a count of "Главная".
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun theSidePanelShowsOver800dpAndSwitchesTabs() {
        showShell(1000.dp)
        // At 1000dp the tab content sees no bar height, and the panel title appears on the next
        // line's check.
        compose.onNodeWithText("tab Главная, bar false").assertExists()
        compose.onNodeWithText("Приложение").assertExists()
        compose.onNodeWithText("Профиль").performClick()
        compose.onNodeWithText("tab Профиль, bar false").assertExists()
        compose.onNodeWithText("Скрыть").performClick()
        compose.waitForIdle()
        // After the hiding tab opens, no "Главная" label remains, so the side panel is gone as
        // well.
        assertEquals(0, count("Главная"))
    }

    @Test
    fun theBottomBarShowsUnder800dpSwitchesTabsAndGoesBack() {
        showShell(600.dp)
        compose.onNodeWithText("tab Главная, bar true").assertExists()
        assertEquals(0, count("Приложение"))
        // The bar holds the back button, then one icon a tab.
        val buttons = compose.onAllNodes(hasClickAction())
        // Index 2 is the second tab, "Профиль", after the back button and the first tab.
        buttons[2].performClick()
        compose.onNodeWithText("tab Профиль, bar true").assertExists()
        // The back button pops the outer navigator from shell to root.
        buttons[0].performClick()
        compose.onNodeWithText("popped").assertExists()
    }

    @Test
    fun aHiddenBottomBarLeavesNoHeightForTheContent() {
        showShell(600.dp)
        // Index 3 is the third tab; once it hides the bar, its content sees a bar height of zero.
        compose.onAllNodes(hasClickAction())[3].performClick()
        compose.onNodeWithText("tab Скрыть, bar false").assertExists()
    }

    @Test
    fun theSidePanelsBackButtonPopsTheRootNavigator() {
        showShell(1000.dp)
        // At 1000dp the first clickable node is the side panel's back button.
        compose.onAllNodes(hasClickAction())[0].performClick()
        compose.onNodeWithText("popped").assertExists()
    }

    @Test
    fun theStatusBarShowsTheInnerNavigatorsScreenBackAndTool() {
        // The tool slot is a state shared with the status bar through ToolComponent.
        val tool = mutableStateOf<(@Composable () -> Unit)?>({ BasicText("tool") })
        lateinit var navigator: Navigator
        var emptyBack = 0
        compose.setContent {
            // Supplies the locals that the inner host and StatusBar share. The screen name and
            // back slots start null, and the test expects InnerNavigatorHost to fill them, since
            // StatusBar then shows the screen key and a working back button.
            CompositionLocalProvider(
                NavigatorSwipedBack provides remember { mutableStateOf(false) },
                StatusBarScreenName provides remember { mutableStateOf(null) },
                StatusBarBack provides remember { mutableStateOf(null) },
                ToolComponent provides tool,
            ) {
                // As in AppRoot: the screens, then the status bar over them.
                Box {
                    Navigator(NamedScreen("Первый")) {
                        // Kept so the test can push a screen from outside the composition.
                        navigator = it
                        InnerNavigatorHost(it, onBackButtonEmpty = { emptyBack++ })
                    }
                    StatusBar(Modifier, null)
                }
            }
        }
        compose.onNodeWithText("Первый").assertExists()
        compose.onNodeWithText("tool").assertExists()
        // The push runs on the UI thread; both the status bar title and the content should then
        // show the new key.
        compose.runOnIdle { navigator.push(NamedScreen("Второй")) }
        compose.onNodeWithText("Второй").assertExists()
        compose.onNodeWithText("content of Второй").assertExists()
        // The status bar's back button comes first among the clickable nodes.
        val back = compose.onAllNodes(hasClickAction())[0]
        back.performClick()
        compose.onNodeWithText("Первый").assertExists()
        // Checks that the popped screen left the composition, not only the status bar title.
        assertEquals(0, count("content of Второй"))
        back.performClick()
        // With one screen left, back calls onBackButtonEmpty instead of popping.
        compose.runOnIdle { assertEquals(1, emptyBack) }
    }

    @Test
    fun aSwipeFromTheLeftEdgePopsAndOneFromTheMiddleDoesNot() {
        var pops = 0
        compose.setContent {
            CompositionLocalProvider(NavigatorSwipedBack provides remember { mutableStateOf(false) }) {
                // The container is 400dp square; the gesture offsets below are in pixels.
                SwipeBackContainer(Modifier.size(400.dp).testTag("swipe"), { pops++ }, { BasicText("previous") }) {
                    BasicText("current")
                }
            }
        }
        compose.onNodeWithTag("swipe").performTouchInput {
            // A leftward drag starting 200px in, away from the left edge, must not pop.
            down(Offset(200f, 100f)); moveBy(Offset(-60f, 0f)); up()
        }
        compose.waitForIdle()
        assertEquals(0, pops)
        compose.onNodeWithTag("swipe").performTouchInput {
            // Starting 20px from the left edge and dragging 80px right in two moves must count as
            // a swipe back.
            down(Offset(20f, 100f)); moveBy(Offset(40f, 0f)); moveBy(Offset(40f, 0f)); up()
        }
        // waitUntil polls for up to 3,000ms rather than asserting right after up().
        compose.waitUntil(3_000) { pops == 1 }
        // Exactly one "previous" node is expected once the pop has happened.
        assertTrue(count("previous") == 1)
    }
}
