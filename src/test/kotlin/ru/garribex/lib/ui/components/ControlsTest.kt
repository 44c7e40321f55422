/*
 * Compose UI tests that check what each control reports back through its callbacks. recorder is
 * provided as LocalHapticFeedback and appends each feedback type to haptics, so a test can count
 * them. options holds two groups, each led by an entry marked group. shownOptions reads the
 * on-screen texts that match option titles, in screen order, to check what a list shows.
 */
package ru.garribex.lib.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ControlsTest {
    @get:Rule
    val compose = createComposeRule()

    private val haptics = mutableListOf<HapticFeedbackType>()
    private val recorder = object : HapticFeedback {
        override fun performHapticFeedback(hapticFeedbackType: HapticFeedbackType) {
            haptics += hapticFeedbackType
        }
    }

    /**
     * Фрукты heads kiwi, banana and pineapple, and Овощи heads eggplant and anise.
     */
    private val options = listOf(
        StringOption("f", "Фрукты", "group"), StringOption("kiwi", "Киви"), StringOption("banana", "Банан"),
        StringOption("pineapple", "Ананас"), StringOption("v", "Овощи", "group"), StringOption("eggplant", "Баклажан"),
        StringOption("anise", "Анис"),
    )

    /** The titles of the options on screen, in order. */
    private fun shownOptions() = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text))
        .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        .filter { text -> options.any { it.title == text } }

    @Test
    fun buttonSwitchPickerAndInputReportToTheirCaller() {
        var clicks = 0
        var typed = ""
        // Held in snapshot state so that the controls recompose with the values their callbacks
        // set.
        var checked by mutableStateOf(false)
        var picked by mutableStateOf(1)
        compose.setContent {
            CompositionLocalProvider(LocalHapticFeedback provides recorder) {
                Column {
                    Button(onClick = { clicks++ }) { BasicText("Нажми") }
                    Switch(checked, { checked = it }) { BasicText("Уведомления") }
                    Picker(picked, { picked = it }, listOf(IntOption(1, "Один"), IntOption(2, "Два")))
                    InputField(typed, { typed = it }, title = "Имя")
                }
            }
        }
        compose.onNodeWithText("Нажми").performClick()
        compose.onNodeWithText("Уведомления").performClick()
        compose.onNodeWithText("Два").performClick()
        compose.onNodeWithText("Имя").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("Аня")
        compose.runOnIdle {
            assertEquals(1, clicks)
            assertEquals(true, checked)
            assertEquals(2, picked)
            assertEquals("Аня", typed)
            // Exactly three VirtualKey feedbacks are expected across the interactions above.
            assertEquals(List(3) { HapticFeedbackType.VirtualKey }, haptics)
        }
        // A second tap turns the switch back off.
        compose.onNodeWithText("Уведомления").performClick()
        compose.runOnIdle { assertEquals(false, checked) }
    }

    @Test
    fun theSliderReportsStartValueAndFinish() {
        val events = mutableListOf<String>()
        compose.setContent {
            CompositionLocalProvider(LocalHapticFeedback provides recorder) {
                // The expected values below hold for a 200 px track, so progress 0.5 puts the bar
                // end at 100.
                Column(Modifier.width(200.dp).testTag("slider")) {
                    Slider(0.5f, { events += "start" }, { events += "value %.2f".format(it) }, { events += "finish" })
                }
            }
        }
        compose.onNodeWithTag("slider").performTouchInput {
            // Traced: the press at 100 sets startWidth to 100. A move to 140 gives 0.70, 500
            // clamps to 200 and gives 1.00, and -300 clamps to 0 and gives 0.00.
            down(Offset(100f, 5f)); moveTo(Offset(140f, 5f)); moveTo(Offset(500f, 5f)); moveTo(Offset(-300f, 5f)); up()
        }
        compose.runOnIdle {
            assertEquals(listOf("start", "value 0.70", "value 1.00", "value 0.00", "finish"), events)
            // One haptic comes from the press and one from the release; moves give none.
            assertEquals(2, haptics.size)
        }
    }

    @Test
    fun selectSearchesWithinGroupsAndPicks() {
        var value by mutableStateOf<String?>(null)
        compose.setContent {
            // A null value shows the placeholder text.
            Select(value, options, { it: String -> value = it }, title = "Продукт")
        }
        compose.onNodeWithText("Выберите что-нибудь").assertExists()
        compose.onNode(hasSetTextAction()).performClick()
        // Opening the list shows every option, headers included, in the given order.
        assertEquals(options.map { it.title }, shownOptions())
        compose.onNode(hasSetTextAction()).performTextInput("ан")
        // Filtering by ан ignores case, since Анис matches. Each group's header stays above its
        // matches and Киви drops out, with Ананас listed before Банан and Анис before Баклажан.
        assertEquals(listOf("Фрукты", "Ананас", "Банан", "Овощи", "Анис", "Баклажан"), shownOptions())
        compose.onNodeWithText("Банан").performClick()
        compose.runOnIdle { assertEquals("banana", value) }
        compose.onNodeWithText("Банан").assertExists()
        // Picking closes the list and leaves only the chosen title.
        assertEquals(listOf("Банан"), shownOptions())
        compose.onNode(hasSetTextAction()).performClick()
        // Reopening shows the chosen title followed by the full list.
        assertEquals(listOf("Банан") + options.map { it.title }, shownOptions())
    }

    @Test
    fun multipleSelectAddsAndRemovesChips() {
        var value by mutableStateOf(listOf("kiwi"))
        compose.setContent {
            MultipleSelect(value, options, { it: List<String> -> value = it }, title = "Корзина")
        }
        // The preselected kiwi shows as the only chip.
        assertEquals(listOf("Киви"), shownOptions())
        // The second clickable node opens the list, which omits the selected Киви and keeps both
        // headers.
        compose.onAllNodes(hasClickAction())[1].performClick()
        assertEquals(listOf("Киви") + options.map { it.title }.minus("Киви"), shownOptions())
        compose.onNodeWithText("Анис").performClick()
        // A pick is appended after the existing selection.
        compose.runOnIdle { assertEquals(listOf("kiwi", "anise"), value) }
        // The list closes after each pick.
        compose.onNodeWithText("Фрукты").assertDoesNotExist()
        // The first clickable node removes the kiwi chip.
        compose.onAllNodes(hasClickAction())[0].performClick()
        compose.runOnIdle { assertEquals(listOf("anise"), value) }
        assertEquals(listOf("Анис"), shownOptions())
        // The remaining chip still carries its delete control.
        compose.onNodeWithContentDescription("удалить").assertExists()
    }
}
