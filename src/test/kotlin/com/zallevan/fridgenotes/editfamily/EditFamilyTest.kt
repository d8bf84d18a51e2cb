/*
 * Drives the fridge edit screen in the real MainActivity under Robolectric, against a stub server.
 * The fridge is created on the server and a signed-in token is stored before launch. The test then
 * goes from the list to the fridge, its info screen and the edit form, where it renames the
 * fridge, clears its description and picks a colour swatch. After saving, it checks the server's
 * copy of the fridge over raw HTTP. Every wait polls the Compose tree for up to ten seconds,
 * because server calls resume the UI asynchronously.
 */
package com.zallevan.fridgenotes.editfamily

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.FridgeNotesApp
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The edit screen, reached from a fridge's info screen, saving to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class EditFamilyTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app: FridgeNotesApp get() = ApplicationProvider.getApplicationContext()

    @Test
    fun savesANewNameAndColourAndAClearedDescription() {
        // stub.signIn returns the access token that the raw calls and storeSignedIn use.
        val avery = stub.signIn("+989121234567", "Avery")
        val familyId = json(stub.call("POST", "families", avery, """{"name":"Home","description":"Rules","color":"sage"}""")).text("id")
        // The token is stored before launch, so the activity opens straight onto the fridge list.
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Home")
            // The unmerged tree may hold more than one node with this text, so the first is
            // clicked.
            compose.onAllNodesWithText("Home", useUnmergedTree = true).onFirst().performClick()
            // The add field's placeholder shows only once the fridge's detail screen is open.
            waitForText(string(R.string.family_detail_add_placeholder))
            compose.onNodeWithContentDescription(string(R.string.family_info_title)).performClick()
            compose.waitUntil(10_000) {
                // performScrollToNode throws until the info screen's scrollable list exists and
                // holds the edit entry; runCatching turns each throw into another polling round.
                runCatching { compose.onNode(hasScrollAction()).performScrollToNode(hasText(string(R.string.family_info_edit))) }.isSuccess
            }
            compose.onNodeWithText(string(R.string.family_info_edit)).performClick()
            // The old description showing means the form has loaded the fridge's current values.
            waitForText("Rules")

            compose.onNode(hasSetTextAction() and hasText("Home")).performTextReplacement("Cabin")
            compose.onNode(hasSetTextAction() and hasText("Rules")).performTextClearance()
            // The colour swatches are the screen's only clickable parts with neither text nor label: sage, yolk, berry…
            compose.onAllNodes(hasClickAction() and hasNo(SemanticsProperties.Text) and hasNo(SemanticsProperties.ContentDescription))[2]
                .performScrollTo().performClick()
            compose.onNodeWithText(string(R.string.edit_fridge_save_button)).performScrollTo().performClick()

            // Saved, the screen closes onto the info screen, which shows the new name.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
            waitForText("Cabin")
            val family = json(stub.call("GET", "families/$familyId", avery))
            assertEquals("Cabin" to "berry", family.text("name") to family.text("color"))
            // A cleared description is stored on the server as JSON null, not as an empty string.
            assertEquals(JsonNull, family["description"])
        }
    }

    /**
     * Matches nodes that lack the given semantics property entirely.
     */
    private fun hasNo(key: androidx.compose.ui.semantics.SemanticsPropertyKey<*>) = SemanticsMatcher.keyNotDefined(key)

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun string(id: Int) = app.getString(id)

    private fun json(text: String) = Json.parseToJsonElement(text).jsonObject

    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content
}
