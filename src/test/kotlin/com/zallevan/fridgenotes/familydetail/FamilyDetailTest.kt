/*
 * Runs the real app under Robolectric against a stub server and checks that fridge-list actions in
 * the UI reach the server. A test WorkManager built from the app's configuration holds the sync
 * worker, and waitForServer releases each enqueued run while polling the server's items and the
 * on-screen pending marks. Tests stop and restart the server or report the network lost to force
 * offline paths. They advance the main looper and the Compose clock together to pass the undo
 * delay, and add items as a second member to check live arrival. Each test opens the fridge
 * through openHome, which closes the activity when its steps end.
 */
package com.zallevan.fridgenotes.familydetail

import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.zallevan.fridgenotes.FridgeNotesApp
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.storeSignedIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.time.Duration

/** A fridge's list from the app's start: each change reaches the stand-in through the app's queue and worker. */
@RunWith(RobolectricTestRunner::class)
class FamilyDetailTest {
    @get:Rule val stub = StubServerRule()
    @get:Rule val compose = createEmptyComposeRule()

    private val app: FridgeNotesApp get() = ApplicationProvider.getApplicationContext()
    private lateinit var owner: String
    private lateinit var familyId: String

    @Before
    fun signedInWithAFridge() {
        // The test WorkManager, built from the app's own configuration, runs the sync worker when the test lets it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        owner = stub.signIn("+989121234567", "Avery")
        // The fridge is made on the server before launch, so the app finds it on its first load.
        familyId = idOf(stub.call("POST", "families", owner, """{"name":"Home"}"""))
        storeSignedIn(owner)
    }

    @Test
    fun addEditTickUntickFoldAndSweepReachTheServer() {
        openHome {
            add("Milk")
            add("Eggs")
            waitForServer { items -> items.map { it.text("text") }.toSet() == setOf("Milk", "Eggs") }

            // Tapping the item's text opens its edit form; the tick is on the checkbox, which is
            // labelled by the item's text.
            compose.onNodeWithText("Milk").performClick()
            compose.onNode(hasSetTextAction() and hasText("Milk")).performTextReplacement("Oat milk")
            compose.onNodeWithText(string(R.string.edit_item_save)).performClick()
            waitForServer { items -> items.any { it.text("text") == "Oat milk" } }

            // Ticks both items through their checkboxes; the next wait needs every server item
            // done.
            compose.onNodeWithContentDescription("Eggs").performClick()
            compose.onNodeWithContentDescription("Oat milk").performClick()
            waitForServer { items -> items.all { it.done() } }
            compose.onNodeWithContentDescription("Oat milk").performClick()
            waitForServer { items -> items.single { it.text("text") == "Oat milk" }.done().not() }

            // Folding the done part hides its items; opening it shows them again.
            val doneHeader = "${string(R.string.family_detail_done_header)} · 1"
            compose.onNodeWithText(doneHeader).performClick()
            compose.waitUntil { compose.onAllNodesWithText("Eggs").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithText(doneHeader).performClick()
            waitForText("Eggs")

            compose.onNodeWithText(string(R.string.family_detail_sweep_done)).performClick()
            waitForText(string(R.string.dialog_sweep_done_title))
            // The dialog's confirm button has the same text as the sweep button behind it, so the
            // last match is the one in the dialog.
            compose.onAllNodesWithText(string(R.string.family_detail_sweep_done)).onLast().performClick()
            waitForServer { items -> items.map { it.text("text") } == listOf("Oat milk") }
            assertEquals(0, compose.onAllNodesWithText("Eggs").fetchSemanticsNodes().size)
        }
    }

    @Test
    fun deleteWaitsFourSecondsForUndoThenReachesTheServer() {
        // Items made on the server before launch, so they arrive through the app's own load.
        listOf("Milk", "Eggs").forEach { stub.call("POST", "families/$familyId/items", owner, """{"text":"$it"}""") }
        openHome {
            waitForText("Eggs")
            compose.onNode(deleteButtonOf("Milk")).performClick()
            waitForText(string(R.string.item_removed_format, "Milk"))
            // The deleted row disappears at once, before any call to the server.
            assertEquals(0, compose.onAllNodesWithText("Milk").fetchSemanticsNodes().size)
            compose.onNodeWithText(string(R.string.undo)).performClick()
            waitForText("Milk")

            compose.onNode(deleteButtonOf("Eggs")).performClick()
            waitForText(string(R.string.item_removed_format, "Eggs"))
            // Passes the undo window so the held removal of Eggs is queued and then sent by the
            // worker.
            passFourSeconds()
            // Removals are sent in order: had the undo not held Milk back, it would be gone before Eggs.
            waitForServer { items -> items.map { it.text("text") } == listOf("Milk") }
            waitForText("Milk")
        }
    }

    @Test
    fun itemAddedWhileTheServerIsDownShowsPendingUntilTheWorkerSendsIt() {
        openHome {
            // Stopping the server before the add makes the send fail, so the item stays queued
            // with its pending mark.
            stub.server.stop()
            add("Milk")
            compose.waitUntil(10_000) { compose.onAllNodes(pendingMark()).fetchSemanticsNodes().isNotEmpty() }

            // Back up, the worker sends it and the mark clears.
            stub.server.start()
            waitForServer { items -> items.map { it.text("text") } == listOf("Milk") }
        }
    }

    @Test
    fun offlineAddedItemsKeepTheirTickAndRenameAndTheNotSyncedPillSendsThem() {
        openHome {
            stub.server.stop()
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            // Tells every registered network callback that the network is gone, so the app treats
            // itself as offline.
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
            add("Yeast")
            add("Flour")
            compose.onNodeWithContentDescription("Yeast").performClick()
            // Renames an item that has never reached the server, so its rename must be carried
            // along with its first send.
            compose.onNodeWithText("Flour").performClick()
            compose.onNode(hasSetTextAction() and hasText("Flour")).performTextReplacement("Rye flour")
            compose.onNodeWithText(string(R.string.edit_item_save)).performClick()
            waitForText(string(R.string.sync_status_pending))
            // The pill leaves the bar its fridge name and info button.
            compose.onNodeWithText("Home").assertExists()
            compose.onNodeWithContentDescription(string(R.string.family_info_title)).assertExists()

            stub.server.start()
            // Tapping the not-synced pill starts sending the queued changes.
            compose.onNodeWithText(string(R.string.sync_status_pending)).performClick()
            // Both items arrive with the tick and the new name applied.
            waitForServer { items -> items.map { it.text("text") to it.done() }.toSet() == setOf("Yeast" to true, "Rye flour" to false) }
        }
    }

    @Test
    fun anotherMembersItemArrivesLiveWithARibbonNamingThem() {
        val sara = stub.signIn("+989121111111", "Sara")
        // The second member joins through the fridge's join code, read from the server.
        val joinCode = Json.parseToJsonElement(stub.call("GET", "families/$familyId", owner)).jsonObject.text("joinCode")
        stub.call("POST", "families/join", sara, """{"joinCode":"$joinCode"}""")
        openHome {
            // The socket opens with the screen; an item sent before it is up would not come live.
            val settled = System.currentTimeMillis() + 2_000
            // Uses waitUntil only to let two seconds of real time pass, with the ten seconds as a
            // ceiling.
            compose.waitUntil(10_000) { System.currentTimeMillis() > settled }
            stub.call("POST", "families/$familyId/items", sara, """{"text":"Bread"}""")
            // The ribbon's text names both the member and the item.
            waitForText(string(R.string.activity_added_format, "Sara", "Bread"))
            waitForText("Bread")
        }
    }

    /**
     * Launches the activity, opens the fridge from the list and runs the steps; use closes the
     * activity even when a step fails.
     */
    private fun openHome(steps: () -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Home")
            compose.onAllNodesWithText("Home", useUnmergedTree = true).onFirst().performClick()
            waitForText(string(R.string.family_detail_add_placeholder))
            steps()
        }
    }

    private fun add(text: String) {
        // The input field is found by its placeholder text, and the add button by a content
        // description that uses the same string.
        compose.onNode(hasSetTextAction() and hasText(string(R.string.family_detail_add_placeholder))).performTextInput(text)
        compose.onNodeWithContentDescription(string(R.string.family_detail_add_placeholder)).performClick()
        waitForText(text)
    }

    /** The delete button in the row whose checkbox is labelled [text]. */
    private fun deleteButtonOf(text: String) = hasContentDescription(string(R.string.delete)) and hasAnySibling(hasContentDescription(text))

    /**
     * Matches the mark shown on an item whose change has not yet reached the server.
     */
    private fun pendingMark() = hasContentDescription(string(R.string.sync_item_pending_hint))

    /** The view model's undo timer runs on the main looper, the snackbar's on Compose's clock. */
    private fun passFourSeconds() {
        // Four seconds matches the undo delay the test is named for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        compose.mainClock.advanceTimeBy(4_000)
    }

    /**
     * Lets each queued sync run, as WorkManager would once online, until the stand-in's items pass [check] and
     * no item on screen is marked as waiting to sync. The test thread is the main looper's, so each round first
     * lets the app's main-thread work run.
     */
    private fun waitForServer(check: (List<JsonObject>) -> Boolean) = compose.waitUntil(10_000) {
        // Lets pending main-thread work run first, so a change just made has been queued.
        compose.waitForIdle()
        // The driver exists because the @Before method set up the test WorkManager.
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Only runs of the app's one-time sync work that are still enqueued are released; meeting
        // their constraints lets the test WorkManager run them.
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("SyncWorker_OneTime").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }
            .forEach { driver.setAllConstraintsMet(it.id) }
        // Both must hold, so a round passes only once the server matches and no item still shows
        // as pending.
        check(serverItems()) && compose.onAllNodes(pendingMark()).fetchSemanticsNodes().isEmpty()
    }

    private fun serverItems(): List<JsonObject> =
        Json.parseToJsonElement(stub.call("GET", "families/$familyId/items?includeDone=true", owner)).jsonArray.map { it.jsonObject }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun string(id: Int, vararg args: Any) = app.getString(id, *args)

    private fun idOf(json: String) = Json.parseToJsonElement(json).jsonObject.text("id")

    private fun JsonObject.text(key: String) = getValue(key).jsonPrimitive.content

    /**
     * Reads the server's isDone flag as a boolean; getValue fails the test if the key is absent.
     */
    private fun JsonObject.done() = getValue("isDone").jsonPrimitive.boolean
}
