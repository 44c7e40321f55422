/*
 * Renders the display components under a Compose test rule and checks them through the semantics
 * tree by their visible text. It covers info cards and name-value rows in their loaded, loading
 * and empty states, the loader's progress semantics, the button callbacks of the confirm and error
 * dialogs, and the screen layouts, including a pull-to-refresh drag. Tests change the UI by
 * writing mutableStateOf variables captured by setContent, and each node lookup waits for
 * recomposition first.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import ru.garribex.lib.ui.Loader
import ru.garribex.lib.ui.animatedPulseOpacity
import ru.garribex.lib.ui.components.layout.Header
import ru.garribex.lib.ui.navigation.PullToRefreshLayout
import ru.garribex.lib.ui.navigation.ScreenLayout
import ru.garribex.lib.ui.components.layout.ScreenLayout as PlainScreenLayout

class DisplayTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun infoCardsShowNameValueTextsFourWays() {
        compose.setContent {
            Column {
                InfoCard("Профиль", loading = true) {
                    NameValueText("Имя", "Аня", loading = true)
                    // A null value while loading still shows the label, followed by an empty
                    // value, which the exact match on "Город: " below expects.
                    NameValueText("Город", null, loading = true)
                    NameValueText("Почта", null, placeholder = "-")
                    // With a null value, no placeholder and no loading flag, the test expects no
                    // node at all, even by substring on "Телефон".
                    NameValueText("Телефон", null)
                }
                NoStatusBar()
                MiniStatusBar()
                // The box's text is the Boolean result of the range check, so finding "true" shows
                // that the pulse opacity lay within 0.5 to 1 when composed.
                Box(Modifier.size(10.dp).shimmerLoading()) { BasicText("${animatedPulseOpacity() in 0.5f..1f}") }
            }
        }
        compose.onNodeWithText("Профиль").assertExists()
        compose.onNodeWithText("Имя: Аня").assertExists()
        compose.onNodeWithText("Город: ").assertExists()
        compose.onNodeWithText("Город", substring = true).assertExists()
        compose.onNodeWithText("Почта: -").assertExists()
        compose.onNodeWithText("Телефон", substring = true).assertDoesNotExist()
        compose.onNodeWithText("true").assertExists()
    }

    @Test
    fun loaderSpinsWithoutProgressAndFillsWithIt() {
        // Held in snapshot state, so assigning a lambda later recomposes the loader with a
        // determinate value.
        var progress by mutableStateOf<(() -> Float)?>(null)
        compose.setContent { Loader(progress = progress) }
        // With no progress supplier the loader reports indeterminate range info; once the supplier
        // returns 0.25, it reports 0.25 on a 0..1 range.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        progress = { 0.25f }
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.25f, 0f..1f))).assertExists()
    }

    @Test
    fun dialogsCallTheirButtons() {
        val calls = mutableListOf<String>()
        var dialog by mutableStateOf("sure")
        compose.setContent {
            when (dialog) {
                "sure" -> AreYouSureDialog({ calls += "cancel" }, { calls += "ok"; dialog = "error" }, "Удалить файл?")
                "error" -> ErrorDialog({ calls += "dismiss"; dialog = "" }, "Нет сети")
            }
        }
        compose.onNodeWithText("Удалить файл?").assertExists()
        // Cancel only records its call and leaves dialog at "sure", so the same dialog is still
        // there for the "Ок" click.
        compose.onNodeWithText("Отмена").performClick()
        compose.onNodeWithText("Ок").performClick()
        compose.onNodeWithText("Произошла ошибка").assertExists()
        compose.onNodeWithText("Нет сети").assertExists()
        // Only the error dialog is composed now, so this "Ок" is its dismiss button; dismissing
        // clears dialog and removes the dialog.
        compose.onNodeWithText("Ок").performClick()
        compose.onNodeWithText("Нет сети").assertDoesNotExist()
        // The list equality also checks order: cancel, then ok, then dismiss.
        assertEquals(listOf("cancel", "ok", "dismiss"), calls)
    }

    @Test
    fun layoutsShowTheirContentAndPullToRefreshRefreshes() {
        var refreshes = 0
        var layout by mutableStateOf(0)
        compose.setContent {
            when (layout) {
                0 -> PlainScreenLayout { Header("Заголовок") }
                1 -> ScreenLayout { BasicText("экран") }
                else -> PullToRefreshLayout(false, { refreshes++ }) { BasicText("обновляемый") }
            }
        }
        compose.onNodeWithText("Заголовок").assertExists()
        layout = 1
        compose.onNodeWithText("экран").assertExists()
        layout = 2
        // swipeDown starts at the top edge by default; the test expects this 500ms drag to the
        // bottom to call onRefresh exactly once, with the refreshing flag held false.
        compose.onRoot().performTouchInput { swipeDown(endY = bottom, durationMillis = 500) }
        compose.runOnIdle { assertEquals(1, refreshes) }
    }
}
