/*
 * Checks the list components inside a real Voyager navigator, so rows given a target screen can
 * push it and the test can see the pushed screen's text. The test clicks category items, a
 * category's add button and the rows of List. It counts each callback in a local variable and
 * reads the count inside runOnIdle.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.CurrentScreen
import cafe.adriel.voyager.navigator.Navigator
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Star
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/**
 * Pushed by rows; its text "opened <name>" shows that navigation to it happened.
 */
class Target(private val name: String) : Screen {
    @Composable
    override fun Content() = BasicText("opened $name")
}

class ListsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Wraps the content in a host screen so the components under test have a navigator.
     * CurrentScreen shows whichever screen is on top, so a push replaces the content.
     */
    private fun showInNavigator(content: @Composable () -> Unit) = compose.setContent {
        Navigator(object : Screen {
            override val key = "host"

            @Composable
            override fun Content() = content()
        }) { CurrentScreen() }
    }

    @Test
    fun categoryItemsRunOnClickOrPushTheirTarget() {
        var clicked = 0
        var added = 0
        showInNavigator {
            Column {
                Category("Настройки") {
                    CategoryItem(Lucide.Star, "Действие", Target("нет"), onClick = { clicked++ }, caption = "подпись")
                    CategoryItemSkeleton()
                }
                CategoryWithAddButton("Списки", { added++ }) {
                    CategoryItem(null, "Экран", Target("экран"))
                }
            }
        }
        compose.onNodeWithText("Настройки").assertExists()
        compose.onNodeWithText("подпись").assertExists()
        // An item given both onClick and a target runs onClick and, as the check two lines down
        // expects, does not push its target.
        compose.onNodeWithText("Действие").performClick()
        compose.runOnIdle { assertEquals(1, clicked) }
        compose.onNodeWithText("opened нет").assertDoesNotExist()
        // Relies on the tree order of clickable nodes: index 0 is the "Действие" item and index 1
        // the add button, so the skeleton row carries no click action.
        compose.onAllNodes(hasClickAction())[1].performClick()
        compose.runOnIdle { assertEquals(1, added) }
        compose.onNodeWithText("Экран").performClick()
        compose.onNodeWithText("opened экран").assertExists()
    }

    @Test
    fun listRowsPushTheirTargetAndAnErrorOffersARetry() {
        var error by mutableStateOf(true)
        var retries = 0
        val star: ImageVector = Lucide.Star
        showInNavigator {
            List(listOf(ListEntry(star, "Первая", "описание", Target("первую")), ListEntry(null, "Без экрана", target = null)), error, { retries++ })
        }
        compose.onNodeWithText("Не удалось получить данные").assertExists()
        compose.onNodeWithText("Попробовать снова").performClick()
        // The flag is cleared inside runOnIdle, on the UI thread, and the list rows are looked up
        // after that.
        compose.runOnIdle { assertEquals(1, retries); error = false }
        compose.onNodeWithText("описание").assertExists()
        // A row with a null target is clickable without leaving the host screen, which the lookup
        // of "Первая" on the next line confirms.
        compose.onNodeWithText("Без экрана").performClick()
        compose.onNodeWithText("Первая").assertExists().performClick()
        compose.onNodeWithText("opened первую").assertExists()
    }
}
