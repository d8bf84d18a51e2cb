/*
 * Covers three ways of creating a fridge from an empty list: the quick dialog, the full form with
 * a preset cover, and the full form filled in from a suggested idea. Each test signs a user in on
 * the StubServerRule server and stores that token before launching MainActivity. It drives the UI
 * by visible English text, then reads the user's fridges back from the server as raw JSON text.
 * waitForText waits for an exact number of matching nodes, so a count of 0 waits for a screen to
 * go away.
 */
package com.zallevan.fridgenotes.familylist

import androidx.compose.ui.test.assertIsNotEnabled
import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CreateFamilyTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Matches an exact count, not "at least one". It searches the unmerged tree so that text
     * inside merged rows is found too.
     */
    private fun waitForText(text: String, count: Int = 1) = compose.waitUntil(timeoutMillis = 20_000) {
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size == count
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp")
    fun createFromTheListDialogOpensTheNewFridge() {
        val avery = stub.signIn("+989121234567", "Avery")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("No fridges yet")
            compose.onNodeWithText("Create a fridge").performClick()
            // On a wide screen the dialog keeps its 440dp card between 20dp margins.
            val density = ApplicationProvider.getApplicationContext<Context>().resources.displayMetrics.density
            // A 440dp card plus 20dp margins on each side gives at most 480dp. That limit is
            // turned into pixels with the display density.
            assertTrue(compose.onNode(isDialog()).fetchSemanticsNode().size.width <= 480 * density)
            // Name first, description second; the name is trimmed before it is sent.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("  Beach House ")
            // hasClickAction narrows the match to the button among nodes with the same text.
            compose.onNode(hasText("Create") and hasClickAction()).performClick()
            // The list header disappearing shows that the new fridge opened in place of the list.
            waitForText("My fridges", count = 0)
            waitForText("Beach House")
        }
        // The raw JSON must hold the name without the spaces that were typed around it.
        assertTrue(stub.call("GET", "families", avery).contains("\"name\":\"Beach House\""))
    }

    @Test
    fun createFromTheFullFormWithAPresetBannerOpensTheNewFridge() {
        val avery = stub.signIn("+989121234567", "Avery")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("No fridges yet")
            compose.onNodeWithContentDescription("Add a fridge").performClick()
            waitForText("Add a cover")
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Cabin Weekend")
            // performScrollTo brings the control into view first, since the form can run past the
            // screen.
            compose.onNodeWithText("Add a cover").performScrollTo().performClick()
            // A preset closes the sheet at once; the card then shows the cover controls.
            compose.waitUntil(timeoutMillis = 20_000) {
                // The presets' content descriptions are searched without expecting a fixed count,
                // so the sheet may show several.
                compose.onAllNodesWithContentDescription("Sunday Morning Kitchen").fetchSemanticsNodes().isNotEmpty()
            }
            compose.onNodeWithContentDescription("Sunday Morning Kitchen").performClick()
            waitForText("Change cover")
            // Both text and click action are required, so the form's create button is picked out
            // among nodes with that text.
            compose.onNode(hasText("Create fridge") and hasClickAction()).performScrollTo().performClick()
            waitForText("Cabin Weekend")
            waitForText("New fridge", count = 0)
        }
        // The banner goes in a second request once the fridge exists.
        val families = stub.call("GET", "families", avery)
        // The fridge should hold the preset's own URL, not an uploaded copy of it. The message
        // argument prints the whole reply if the check fails.
        assertTrue(families, families.contains("\"bannerUrl\":\"https://media.example/media/presets/v1/banners/banner_morning_kitchen_1.jpg\""))
    }

    @Test
    fun anIdeaFillsTheNameAndColourAndABlankNameCannotBeSubmitted() {
        val avery = stub.signIn("+989121234567", "Avery")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("No fridges yet")
            compose.onNodeWithContentDescription("Add a fridge").performClick()
            waitForText("Add a cover")
            val create = compose.onNode(hasText("Create fridge") and hasClickAction())
            // A name of only spaces counts as blank, so the create button must stay disabled.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("   ")
            create.performScrollTo().assertIsNotEnabled()

            // The field is cleared first, so choosing the idea fills an empty name.
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextClearance()
            // Choosing the idea is expected to set both the name and the colour key that the
            // server later reports.
            compose.onNode(hasText("Roommates") and hasClickAction()).performClick()
            create.performScrollTo().performClick()
            // The form's own text disappearing shows that creation went through and the form
            // closed.
            waitForText("Add a cover", count = 0)
        }
        val families = stub.call("GET", "families", avery)
        // The reply is passed as the message, so a failure shows exactly what the server stored.
        assertTrue(families, families.contains("\"name\":\"Roommates\"") && families.contains("\"color\":\"yolk\""))
    }
}
