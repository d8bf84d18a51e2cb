/*
 * Checks the fridge list against data seeded on the StubServerRule server: item previews,
 * shared-with lines, per-device New marks and joining by code. New marks should clear when a
 * fridge is opened and come back on new activity. Each test creates users, fridges and items over
 * HTTP first, then stores one token and launches MainActivity, so the list's first load already
 * sees that data. Server replies stay as plain JSON text, and field pulls single string values out
 * with a regex. Going back is done through the activity's OnBackPressedDispatcher inside
 * onActivity.
 */
package com.zallevan.fridgenotes.familylist

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FamilyListTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Finds the first "name": "value" pair whose value is a non-empty string; !! fails the test if
     * there is none. For example, in {"id":"f1","joinCode":"abc"}, field(json, "joinCode") gives
     * abc.
     */
    private fun field(json: String, name: String) = Regex("\"$name\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]

    /**
     * Waits for an exact number of matching nodes in the unmerged tree; a count of 0 waits for the
     * text to go.
     */
    private fun waitForText(text: String, count: Int = 1) = compose.waitUntil(timeoutMillis = 20_000) {
        compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size == count
    }

    @Test
    fun listShowsFridgesWithPreviewsAndMembersAndUnreadMarkClearsOnceOpened() {
        val avery = stub.signIn("+989121234567", "Avery")
        val sara = stub.signIn("+989121111111", "Sara")
        val home = stub.call("POST", "families", avery, """{"name":"Home Fridge"}""")
        stub.call("POST", "families/join", sara, """{"joinCode":"${field(home, "joinCode")}"}""")
        stub.call("POST", "families", avery, """{"name":"Cabin"}""")
        // One item from each user, so the fridge's latest activity and its preview cover both.
        stub.call("POST", "families/${field(home, "id")}/items", avery, """{"text":"Milk"}""")
        stub.call("POST", "families/${field(home, "id")}/items", sara, """{"text":"Eggs"}""")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Home Fridge had the latest activity, so it is the hero card with its open items.
            waitForText("• Milk")
            waitForText("• Eggs")
            waitForText("Shared with Sara")
            // Neither fridge has been opened on this device yet.
            waitForText("New", count = 2)

            // Scrolled into view first, since the larger card for the other fridge can push this
            // one off screen.
            compose.onNodeWithText("Cabin", useUnmergedTree = true).performScrollTo().performClick()
            // The fridge opens in place of the list; back brings the list again.
            waitForText("My fridges", count = 0)
            // Back is dispatched on the activity's thread through onActivity.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText("My fridges")
            // Only the fridge that has never been opened keeps its mark.
            waitForText("New", count = 1)
        }
    }

    @Test
    fun accountHubOpensAndOnReturnNewActivityMarksAViewedFridgeUnreadAgain() {
        val avery = stub.signIn("+989121234567", "Avery")
        val sara = stub.signIn("+989121111111", "Sara")
        val cabin = stub.call("POST", "families", avery, """{"name":"Cabin"}""")
        stub.call("POST", "families/join", sara, """{"joinCode":"${field(cabin, "joinCode")}"}""")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText("New")
            // A freshly shared fridge starts marked New. Opening it and going back should clear
            // the mark.
            compose.onNodeWithText("Cabin", useUnmergedTree = true).performClick()
            waitForText("My fridges", count = 0)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The mark is gone once the fridge has been opened.
            waitForText("New", count = 0)

            // Sara adds to the fridge while Avery is in the account hub; the list reloads on return.
            compose.onNodeWithContentDescription("Account").performClick()
            // The list header disappearing shows that the hub has replaced the list.
            waitForText("My fridges", count = 0)
            // The other user posts straight to the server while the list is off screen.
            stub.call("POST", "families/${field(cabin, "id")}/items", sara, """{"text":"Bread"}""")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText("• Bread")
            // Both the new item's preview and the returned mark depend on the list reloading after
            // the hub closes.
            waitForText("New")
        }
    }

    @Test
    fun joinWithAWrongCodeShowsTheMessageAndWithAGoodCodeOpensTheFridge() {
        val sara = stub.signIn("+989121111111", "Sara")
        // The other user owns this fridge, so the signed-in user starts with an empty list.
        val office = stub.call("POST", "families", sara, """{"name":"Office"}""")
        val avery = stub.signIn("+989121234567", "Avery")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("No fridges yet")
            compose.onNodeWithText("Join a fridge").performClick()
            // The field and button are looked up once; each interaction re-resolves its node when
            // it is used.
            val codeField = compose.onNode(hasSetTextAction())
            val join = compose.onNode(hasText("Join") and hasClickAction())

            // The dialog upper-cases what is typed; the stand-in knows no such code.
            codeField.performTextInput("zzzzzz")
            join.performClick()
            waitForText("Invalid join code. Please check and try again.")

            // performTextReplacement clears the wrong code first. The real code is then typed in
            // lowercase.
            codeField.performTextReplacement(field(office, "joinCode").lowercase())
            join.performClick()
            waitForText("My fridges", count = 0)
            waitForText("Office")
        }
        // The server now lists the joined fridge among the user's fridges.
        assertTrue(stub.call("GET", "families", avery).contains("\"name\":\"Office\""))
    }
}
