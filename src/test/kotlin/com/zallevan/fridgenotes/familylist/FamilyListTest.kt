package com.zallevan.fridgenotes.familylist

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FamilyListTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private fun joinCodeOf(json: String) = Regex("\"joinCode\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]
    private fun idOf(json: String) = Regex("\"id\"\\s*:\\s*\"([^\"]+)\"").find(json)!!.groupValues[1]

    private fun waitForText(text: String, count: Int = 1) = try {
        compose.waitUntil(timeoutMillis = 20_000) {
            compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size == count
        }
    } catch (e: Throwable) {
        val texts = compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { n -> n.config[androidx.compose.ui.semantics.SemanticsProperties.Text].map { it.text } }
        println("DEBUG screen: " + texts)
        throw e
    }

    @Test
    fun listShowsFridgesWithPreviewsAndMembersAndUnreadMarkClearsOnceOpened() {
        val avery = stub.signIn("+989121234567", "Avery")
        val sara = stub.signIn("+989121111111", "Sara")
        val home = stub.call("POST", "families", avery, """{"name":"Home Fridge"}""")
        stub.call("POST", "families/join", sara, """{"joinCode":"${joinCodeOf(home)}"}""")
        stub.call("POST", "families", avery, """{"name":"Cabin"}""")
        stub.call("POST", "families/${idOf(home)}/items", avery, """{"text":"Milk"}""")
        stub.call("POST", "families/${idOf(home)}/items", sara, """{"text":"Eggs"}""")
        storeSignedIn(avery)

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // Home Fridge had the latest activity, so it is the hero card with its open items.
            waitForText("• Milk")
            waitForText("• Eggs")
            waitForText("Shared with Sara")
            waitForText("Personal fridge")
            // Neither fridge has been opened on this device yet.
            waitForText("New", count = 2)

            compose.onNodeWithText("Cabin", useUnmergedTree = true).performClick()
            compose.waitForIdle()
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText("New", count = 1)
        }
    }
}
