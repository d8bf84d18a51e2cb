/*
 * Runs each DAO of AppDatabase against an in-memory Room database that is closed after every test.
 * It covers families, items, pending mutations and the current user. Order is checked by inserting
 * rows out of order and reading them back. Counts are checked through the row numbers that the
 * delete and clear calls return. Flows go through Updates, which collects a query's flow into a
 * channel so a test can await each new result in turn. The family and item helpers fill the
 * required fields, so each test states only what it compares.
 */
package com.zallevan.fridgenotes.core.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity
import com.zallevan.fridgenotes.core.database.entity.UserEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each DAO's queries through the app's AppDatabase (the hand-kept AppDatabase_Impl and …Dao_Impl classes). */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own empty database;
     * allowMainThreadQueries lets DAO calls run on the test thread without Room rejecting them.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    @Test
    fun familiesListNewestActivityFirstAndAreReplacedAndDeleted(): Unit = runBlocking {
        val dao = db.familyDao()
        dao.insertOrUpdateAll(
            listOf(
                family("a", createdAt = "2025-01-01T00:00:00.000Z", lastActivityAt = "2025-01-05T00:00:00.000Z"),
                // No activity recorded: its creation time counts instead.
                family("b", createdAt = "2025-01-03T00:00:00.000Z", lastActivityAt = ""),
                family("c", createdAt = "2025-01-02T00:00:00.000Z"),
            ),
        )
        // a's activity on the 5th beats b's creation on the 3rd and c's creation on the 2nd,
        // giving a, b, c.
        assertEquals(listOf("a", "b", "c"), dao.observeFamilies().first().map { it.id })

        // Same id c: the row is replaced rather than added, so the count below stays 3.
        dao.insertOrUpdate(family("c", createdAt = "2025-01-02T00:00:00.000Z").copy(name = "Cabin", color = "plum"))
        assertEquals("Cabin", dao.getFamilyById("c")?.name)
        assertEquals("plum", dao.observeFamilyById("c").first()?.color)
        assertEquals(3, dao.getAllFamilies().size)

        // deleteById returns the number of rows removed, here 1 for an existing id.
        assertEquals(1, dao.deleteById("a"))
        assertNull(dao.getFamilyById("a"))
        // Two rows remain (b and c) for clearFamilies to remove.
        assertEquals(2, dao.clearFamilies())
        assertTrue(dao.getAllFamilies().isEmpty())
    }

    @Test
    fun itemsListPerFridgeAndDoneOnesAreFilteredAndSwept(): Unit = runBlocking {
        val dao = db.itemDao()
        // Stored newest first, so the order below comes from the queries that sort, not from the rows' order.
        dao.insertOrUpdate(item("2", "f", "2025-01-02T00:00:00.000Z", isDone = true))
        dao.insertOrUpdate(item("1", "f", "2025-01-01T00:00:00.000Z"))
        dao.insertOrUpdateAll(listOf(item("x", "g", "2025-01-01T00:00:00.000Z", isDone = true)))

        // Compared as a set, so this query's order is not checked.
        assertEquals(setOf("1", "2"), dao.getItemsByFamily("f").map { it.id }.toSet())
        // The observed list is oldest first by createdAt: 1 (the 1st) comes before 2 (the 2nd),
        // though 2 was inserted first.
        assertEquals(listOf("1", "2"), dao.observeItemsByFamily("f").first().map { it.id })
        // Only 1 qualifies: 2 is done, and x belongs to fridge g.
        assertEquals(listOf("1"), dao.getActiveItemsByFamily("f").map { it.id })
        assertEquals(listOf("1"), dao.observeActiveItemsByFamily("f").first().map { it.id })

        // The first sweep removes only the done item 2; a second sweep finds nothing left to
        // remove.
        assertEquals(1, dao.deleteDoneByFamily("f"))
        assertEquals(0, dao.deleteDoneByFamily("f"))
        assertNotNull("another fridge's done item stays", dao.getItemById("x"))
        // After the sweep, only item 1 is left in fridge f.
        assertEquals(1, dao.deleteByFamily("f"))
        assertEquals(1, dao.deleteById("x"))
        assertTrue(dao.getItemsByFamily("g").isEmpty())
    }

    @Test
    fun anItemKeepsWhoTickedItAndObserversSeeEachChange(): Unit = runBlocking {
        val dao = db.itemDao()
        // Collection starts before any insert, so the first update is the empty list.
        val updates = updatesOf(dao.observeItemsByFamily("f"))
        assertEquals(emptyList<ItemEntity>(), updates.next())

        val done = item("1", "f", "2025-01-01T00:00:00.000Z", isDone = true).copy(
            addedByPictureUrl = "http://pictures/a.jpg", addedByColor = "sage",
            doneById = "u2", doneByName = "Sara", doneByDisplayName = "Sara", doneByPhone = "+989120000002",
            doneByCreatedAt = "2024-12-01T00:00:00.000Z", doneByColor = "berry",
            doneAt = "2025-01-01T10:00:00.000Z", updatedAt = "2025-01-01T10:00:00.000Z",
        )
        dao.insertOrUpdate(done)
        // The read-back entity equals the written one, so every column round-trips.
        assertEquals(listOf(done), updates.next())
        assertEquals("Sara", dao.getItemById("1")!!.toDomain().doneBy?.name)

        // The same id is written again with done cleared, so the observer gets a one-item list
        // with the new text.
        dao.insertOrUpdate(done.copy(text = "oat milk", isDone = false, doneById = null, doneAt = null))
        val undone = updates.next().single()
        assertEquals("oat milk", undone.text)
        assertNull(undone.toDomain().doneBy)
        updates.stop()
    }

    @Test
    fun pendingMutationsQueueOldestFirstAndLeaveByIdItemOrAll(): Unit = runBlocking {
        val dao = db.pendingMutationDao()
        // createdAt here is a plain number, so sorting by it puts untick (1) before add (2).
        val add = PendingMutationEntity(type = "ADD", familyId = "f", itemId = "i1", payload = "milk", createdAt = 2)
        val untick = PendingMutationEntity(type = "TOGGLE_DONE", familyId = "f", itemId = "i1", isDone = false, createdAt = 1)
        val remove = PendingMutationEntity(type = "REMOVE", familyId = "f", itemId = "i2", createdAt = 3)
        val sameItemElsewhere = PendingMutationEntity(type = "REMOVE", familyId = "g", itemId = "i1", createdAt = 4)
        listOf(add, untick, remove, sameItemElsewhere).forEach { dao.insert(it) }

        // Inserted as add, untick, remove, sameItemElsewhere; read back by createdAt 1, 2, 3, 4.
        assertEquals(listOf(untick, add, remove, sameItemElsewhere), dao.getAllPendingMutations())
        // Both rows for item i1 in fridge f go, while the i1 row in fridge g stays, as the next
        // check shows.
        assertEquals(2, dao.deleteByItem("f", "i1"))
        assertEquals(listOf(remove, sameItemElsewhere), dao.observePendingMutations().first())

        // Queued again under the same id: the later entry replaces the earlier one.
        dao.insert(remove.copy(isDone = true))
        // remove is still first by its createdAt of 3, and it now carries isDone true.
        assertEquals(true, dao.getAllPendingMutations().first().isDone)
        assertEquals(1, dao.deleteById(remove.id))
        // Only the fridge g row is left for clearAll to remove.
        assertEquals(1, dao.clearAll())
        assertTrue(dao.getAllPendingMutations().isEmpty())
    }

    @Test
    fun oneSignedInUserIsKeptAndObserved(): Unit = runBlocking {
        val dao = db.userDao()
        val updates = updatesOf(dao.observeCurrentUser())
        // Null before any user is stored.
        assertNull(updates.next())

        val ali = UserEntity("u1", "+989121234567", "Ali", "Ali", createdAt = "2025-01-01T00:00:00.000Z", color = "sky")
        val sara = UserEntity("u2", "+989120000002", "Sara", "Sara", "http://pictures/s.jpg", "2025-01-02T00:00:00.000Z", "fa", "berry")
        dao.insertOrUpdate(ali)
        assertEquals(ali, updates.next())
        // A different id (u2 after u1), yet the observer and getCurrentUser then give sara.
        dao.insertOrUpdate(sara)
        assertEquals(sara, updates.next())
        assertEquals(sara, dao.getCurrentUser())
        assertEquals("a second sign-in replaces the first", 1, dao.clearUser())
        // After clearUser, the observer sees no user again.
        assertNull(updates.next())
        updates.stop()
    }

    /**
     * lastActivityAt defaults to createdAt, so a family without an override sorts by its creation
     * time.
     */
    private fun family(id: String, createdAt: String, lastActivityAt: String = createdAt) =
        FamilyEntity(id = id, name = "Fridge $id", joinCode = "CODE$id", ownerId = "u1", createdAt = createdAt, lastActivityAt = lastActivityAt)

    private fun item(id: String, familyId: String, createdAt: String, isDone: Boolean = false) = ItemEntity(
        id = id, familyId = familyId, text = "item $id", addedById = "u1", addedByName = "Ali", addedByDisplayName = "Ali",
        addedByPhone = "+989121234567", addedByCreatedAt = "2024-12-01T00:00:00.000Z", createdAt = createdAt, isDone = isDone,
    )

    /** Changes of a flow as they come, read one at a time (Room may repeat an unchanged result). */
    private class Updates<T>(val channel: Channel<T>, val job: Job) {
        // Each next waits at most five seconds; an expected update that never comes fails the test
        // with a timeout.
        suspend fun next(): T = withTimeout(5_000) { channel.receive() }
        fun stop() = job.cancel()
    }

    private fun <T> CoroutineScope.updatesOf(flow: Flow<T>): Updates<T> {
        val channel = Channel<T>(Channel.UNLIMITED)
        // distinctUntilChanged drops Room's repeats of an equal result, so each next sees a real
        // change; UNDISPATCHED starts collecting before the caller writes.
        return Updates(channel, launch(start = CoroutineStart.UNDISPATCHED) { flow.distinctUntilChanged().collect { channel.send(it) } })
    }
}
