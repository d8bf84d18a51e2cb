/*
 * Checks the item repository against a stub server, using AppParts, which wires the app's parts to
 * that server. Each test signs in and creates a fridge. It then makes item changes, drives the
 * pending-mutation queue and pulls, and compares the local cache with the server's JSON, read over
 * raw HTTP. The RuleChain starts the stub before the app parts and stops it after them. Queued
 * changes are pushed by syncPending or SyncEngine.drainPendingMutations, so the tests call one of
 * these between a change and the server check.
 */
package com.zallevan.fridgenotes.data

import com.zallevan.fridgenotes.StubServerRule
import com.zallevan.fridgenotes.core.result.Result
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ItemRepositoryImpl's changes, queued and sent by SyncEngine, and its pulls, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ItemSyncTest {
    private val stub = StubServerRule()
    /**
     * Built from the stub so its HTTP client and database point at that server; it must be the
     * inner rule because it needs the server running.
     */
    private val app = AppParts(stub)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(app)

    @Test
    fun addTickRenameAndDeleteReachTheServer(): Unit = runBlocking {
        val me = app.signIn(RepositoriesTest.ALI, "Ali")
        val home = app.families.createFamily("Home").data

        val milk = app.items.addItem(home.id, "milk", me.user).data
        // Before any sync, the new row carries a local temporary id, and that id is listed as
        // having a queued change.
        assertEquals(setOf(milk.id), app.items.observePendingMutationItemIds(home.id).first())
        app.items.syncPending(home.id)
        // single() fails the test unless the push created exactly one server item.
        val sent = serverItems(home.id, me.accessToken).single()
        val id = sent.text("id")
        assertEquals("milk", sent.text("text"))
        assertEquals("the temporary row gives way to the server's", listOf(id), app.items.getItems(home.id).data.map { it.id })
        assertNotEquals(milk.id, id)
        assertTrue(app.items.observePendingMutationItemIds(home.id).first().isEmpty())

        // The tick goes through the queue, so the drain on the next line is what sends it before
        // the server is read.
        app.items.updateItemDone(home.id, id, true, me.user).data
        assertTrue(app.syncEngine.drainPendingMutations())
        val ticked = serverItems(home.id, me.accessToken).single()
        assertTrue(ticked["isDone"]!!.jsonPrimitive.boolean)
        assertEquals(me.user.id, ticked["doneBy"]!!.jsonObject.text("id"))
        assertEquals(me.user.id, app.items.getItems(home.id).data.single().doneBy?.id)
        // With includeDone = false, the one item is now done, so nothing is listed.
        assertEquals(emptyList<Any>(), app.items.getItems(home.id, includeDone = false).data)

        // The text is trimmed before it is stored and sent: "  oat milk " comes back as "oat
        // milk".
        assertEquals("oat milk", app.items.updateItemText(home.id, id, "  oat milk ").data.text)
        assertEquals("oat milk", serverItems(home.id, me.accessToken).single().text("text"))
        assertTrue("a text edit that reached the server queues nothing", app.db.pendingMutationDao().getAllPendingMutations().isEmpty())

        app.items.deleteItem(home.id, id).data
        // The delete hides the row locally at once; the server copy stays until the queue is
        // drained below.
        assertTrue(app.items.getItems(home.id).data.isEmpty())
        assertTrue(app.syncEngine.drainPendingMutations())
        assertTrue(serverItems(home.id, me.accessToken).isEmpty())
    }

    @Test
    fun sweepingDoneItemsClearsThemAndTheQueuedChangesOfGoneItemsCountAsDone(): Unit = runBlocking {
        val me = app.signIn(RepositoriesTest.ALI, "Ali")
        val home = app.families.createFamily("Home").data
        // Each add queues a change, and the drain sends all three so every item gets a server id.
        listOf("eggs", "bread", "jam").forEach { app.items.addItem(home.id, it, me.user) }
        assertTrue(app.syncEngine.drainPendingMutations())
        // Ticks two of the three items, leaving only jam not done, so the sweep has exactly two
        // items to remove.
        app.items.getItems(home.id).data.filter { it.text != "jam" }.forEach { app.items.updateItemDone(home.id, it.id, true, me.user) }
        assertTrue(app.syncEngine.drainPendingMutations())

        assertEquals(Result.Success(Unit), app.items.clearDoneItems(home.id))
        assertEquals(listOf("jam"), app.items.getItems(home.id).data.map { it.text })
        // The server list already matches, so the sweep itself removed the done items on the
        // server and did not wait for the queue.
        assertEquals(listOf("jam"), serverItems(home.id, me.accessToken).map { it.text("text") })
        // One REMOVE was queued per swept item; the sweep already deleted them, so each gets a 404.
        assertEquals(2, app.db.pendingMutationDao().getAllPendingMutations().size)
        // The drain still reports success although both REMOVEs get a 404, and the check below
        // shows they are dropped rather than kept for a retry.
        assertTrue(app.syncEngine.drainPendingMutations())
        assertTrue(app.db.pendingMutationDao().getAllPendingMutations().isEmpty())

        // A tick queued for an item that another member has deleted meanwhile gets a 404, and is dropped too.
        val jam = app.items.getItems(home.id).data.single().id
        app.items.updateItemDone(home.id, jam, true, me.user)
        // Deletes through a raw call, bypassing the app, as another device would.
        app.call("DELETE", "families/${home.id}/items/$jam", me.accessToken)
        assertTrue(app.syncEngine.drainPendingMutations())
        assertTrue(app.db.pendingMutationDao().getAllPendingMutations().isEmpty())
    }

    @Test
    fun aPullBringsOtherMembersItemsAndKeepsLocalChangesNotYetSent(): Unit = runBlocking {
        val sara = app.signIn(RepositoriesTest.SARA, "Sara")
        // The later sign-in owns the stored session, so the repository calls below act as the
        // second user signed in here, and that user owns the fridge.
        val ali = app.signIn(RepositoriesTest.ALI, "Ali")
        val home = app.families.createFamily("Home").data
        // The first user joins and adds items through raw calls, so the app only learns of them
        // through a pull.
        app.call("POST", "families/join", sara.accessToken, """{"joinCode":"${home.joinCode}"}""")
        val eggs = app.call("POST", "families/${home.id}/items", sara.accessToken, """{"text":"eggs"}""").text("id")
        val bread = app.call("POST", "families/${home.id}/items", sara.accessToken, """{"text":"bread"}""").text("id")

        assertEquals(Result.Success(Unit), app.items.syncItems(home.id))
        // addedBy is filled from the server's data, so each pulled item names the member who
        // created it.
        assertEquals(setOf("eggs" to "Sara", "bread" to "Sara"), app.items.observeItems(home.id).first().map { it.text to it.addedBy.name }.toSet())

        // Queued locally and never drained, so the server still holds eggs as not done when the
        // pull below runs.
        app.items.updateItemDone(home.id, eggs, true, ali.user)
        // Changes bread only on the server, so the pull must take the server's newer text.
        app.call("PATCH", "families/${home.id}/items/$bread", sara.accessToken, """{"text":"rye bread"}""")
        app.items.syncItems(home.id).data
        val local = app.items.getItems(home.id).data.associateBy { it.id }
        assertTrue("the unsent tick survives the older server copy", local.getValue(eggs).isDone)
        assertEquals("rye bread", local.getValue(bread).text)
    }

    /**
     * includeDone=true so ticked items still appear in the server list.
     */
    private fun serverItems(familyId: String, token: String): List<JsonObject> =
        app.callList("GET", "families/$familyId/items?includeDone=true", token).map { it.jsonObject }

    /**
     * getValue throws if the key is absent, which fails the test with a clear message.
     */
    private fun JsonObject.text(key: String): String = getValue(key).jsonPrimitive.content
}
