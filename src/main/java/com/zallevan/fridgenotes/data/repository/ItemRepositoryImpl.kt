/*
 * Keeps a family's items in a local-first store. Reads come from the item DAO. Each user change is
 * written to the local row first, then recorded as a pending mutation. After that a background
 * sync is scheduled and home-screen widgets are refreshed. syncItems pulls the server's full list
 * and passes each item through handleRemoteItem, whose timestamp check stops an older server copy
 * from replacing a newer local edit. clearDoneItems and updateItemText also call the server
 * directly, and updateItemText queues a mutation only when that call fails.
 */
package com.zallevan.fridgenotes.data.repository

import android.content.Context

import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity
import com.zallevan.fridgenotes.core.network.dto.ItemDto
import com.zallevan.fridgenotes.core.network.dto.UpdateItemTextRequestDto
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.sync.SyncEngine
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.domain.repository.ItemRepository
import com.zallevan.fridgenotes.feature.widget.FridgeNotesWidgetUpdater

import dagger.hilt.android.qualifiers.ApplicationContext

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

import java.time.Instant
import java.util.UUID
import java.util.concurrent.CancellationException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The context parameter is nullable with a null default, and updateWidgets does nothing without
 * it, so the repository works without widgets.
 */
@Singleton
class ItemRepositoryImpl @Inject constructor(
    private val httpClient: HttpClient,
    private val itemDao: ItemDao,
    private val pendingMutationDao: PendingMutationDao,
    private val syncScheduler: SyncScheduler,
    private val syncEngine: SyncEngine,
    @ApplicationContext private val context: Context? = null,
) : ItemRepository {
    override fun observeItems(familyId: String): Flow<List<Item>> = itemDao.observeItemsByFamily(familyId)
        .map { entities -> entities.map { it.toDomain() } }

    /**
     * Reads only local rows. With includeDone false the done items are filtered out in memory.
     * Cancellation is rethrown so coroutine cancellation still propagates, while any other failure
     * becomes a Result.Error.
     */
    override suspend fun getItems(familyId: String, includeDone: Boolean): Result<List<Item>> = try {
        val items = itemDao.getItemsByFamily(familyId).map { it.toDomain() }
        Result.Success(if (includeDone) items else items.filterNot { it.isDone })
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Result.Error(exception.localizedMessage ?: "Failed to read local items", exception)
    }

    override suspend fun syncItems(familyId: String): Result<Unit> = try {
        val response = httpClient.get("families/$familyId/items") {
            // Done items are requested too, so their done state is merged locally as well.
            parameter("includeDone", true)
        }
        if (response.status.isSuccess()) {
            val remoteItems = response.body<List<ItemDto>>().map { it.toDomain() }
            // Every remote item goes through the last-write-wins check. Local rows missing from
            // the response are left untouched rather than deleted.
            remoteItems.forEach { handleRemoteItem(it) }
            Result.Success(Unit)
        } else {
            // A blank error body falls back to a message with the status code; for example, a 503
            // with no body gives "Failed to sync items (503)".
            Result.Error(response.bodyAsText().ifBlank { "Failed to sync items (${response.status.value})" })
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        Result.Error(exception.localizedMessage ?: "Network error during sync", exception)
    }

    override suspend fun addItem(familyId: String, text: String, currentUser: User?): Result<Item> {
        val now = Instant.now().toString()
        // Without a signed-in user, a placeholder User is built from fixed strings and the current
        // timestamp.
        val user = currentUser ?: User("me", "", "Me", "Me", null, now)
        val item = Item(
            id = UUID.randomUUID().toString(),
            familyId = familyId,
            text = text,
            addedBy = user,
            createdAt = now,
            isDone = false,
            updatedAt = now,
        )
        // The row is stored before the ADD mutation is queued, so observeItems emits the new item
        // at once. The mutation carries the text as its payload for the later upload.
        itemDao.insertOrUpdate(ItemEntity.fromDomain(item))
        pendingMutationDao.insert(
            PendingMutationEntity(
                type = "ADD",
                familyId = familyId,
                itemId = item.id,
                payload = text,
            ),
        )
        syncScheduler.scheduleSync()
        updateWidgets()
        // Success is returned without waiting for the network; the upload happens when the
        // scheduled sync drains the queue.
        return Result.Success(item)
    }

    /**
     * No existence check is made, so an unknown id still queues a REMOVE mutation.
     */
    override suspend fun deleteItem(familyId: String, itemId: String): Result<Unit> {
        itemDao.deleteById(itemId)
        pendingMutationDao.insert(
            PendingMutationEntity(
                type = "REMOVE",
                familyId = familyId,
                itemId = itemId,
            ),
        )
        syncScheduler.scheduleSync()
        updateWidgets()
        return Result.Success(Unit)
    }

    override suspend fun clearDoneItems(familyId: String): Result<Unit> {
        // The done rows are read before the bulk delete because their ids are needed afterwards
        // for one REMOVE mutation per item.
        val doneEntities = itemDao.getItemsByFamily(familyId).filter(ItemEntity::isDone)
        if (doneEntities.isEmpty()) {
            return Result.Success(Unit)
        }

        itemDao.deleteDoneByFamily(familyId)
        doneEntities.forEach { item ->
            pendingMutationDao.insert(
                PendingMutationEntity(
                    type = "REMOVE",
                    familyId = familyId,
                    itemId = item.id,
                ),
            )
        }
        syncScheduler.scheduleSync()
        updateWidgets()

        // Any thrown exception other than cancellation returns Success because the removals are
        // already queued. A non-success HTTP status returns Error, even though the local rows are
        // gone and the removals stay queued.
        return try {
            val response = httpClient.delete("families/$familyId/items/done")
            if (response.status.isSuccess()) {
                Result.Success(Unit)
            } else {
                Result.Error(response.bodyAsText().ifBlank { "Failed to clear done items (${response.status.value})" })
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // The removals are already queued as pending mutations.
            Result.Success(Unit)
        }
    }

    override suspend fun updateItemDone(
        familyId: String,
        itemId: String,
        isDone: Boolean,
        currentUser: User?,
    ): Result<Item> {
        val local = itemDao.getItemById(itemId)?.toDomain()
        val now = Instant.now().toString()
        // When the row exists, unchecking clears doneBy and doneAt. Checking it with no current
        // user keeps the previous doneBy. When no local row exists, a placeholder item with empty
        // text is stored instead.
        val item = local?.copy(
            isDone = isDone,
            doneBy = if (isDone) currentUser ?: local.doneBy else null,
            doneAt = if (isDone) now else null,
            updatedAt = now,
        ) ?: Item(
            id = itemId,
            familyId = familyId,
            text = "",
            addedBy = currentUser ?: User("me", "", "Me", "Me", null, now),
            createdAt = now,
            isDone = isDone,
            doneBy = if (isDone) currentUser else null,
            doneAt = if (isDone) now else null,
            updatedAt = now,
        )
        itemDao.insertOrUpdate(ItemEntity.fromDomain(item))
        // The queued TOGGLE_DONE mutation carries only the flag, not the doneBy user or the
        // timestamp.
        pendingMutationDao.insert(
            PendingMutationEntity(
                type = "TOGGLE_DONE",
                familyId = familyId,
                itemId = itemId,
                isDone = isDone,
            ),
        )
        syncScheduler.scheduleSync()
        updateWidgets()
        return Result.Success(item)
    }

    override suspend fun updateItemText(familyId: String, itemId: String, text: String): Result<Item> {
        // The text is trimmed before it is stored or sent. An unknown id returns Error before any
        // local write or network call.
        val nextText = text.trim()
        val local = itemDao.getItemById(itemId)?.toDomain() ?: return Result.Error("Item not found")
        val item = local.copy(
            text = nextText,
            updatedAt = Instant.now().toString(),
        )
        itemDao.insertOrUpdate(ItemEntity.fromDomain(item))
        updateWidgets()

        // A failing status or a thrown exception queues an UPDATE_TEXT mutation and still returns
        // the local copy as Success, so callers cannot tell an immediate save from a deferred one.
        return try {
            val response = httpClient.patch("families/$familyId/items/$itemId") {
                contentType(ContentType.Application.Json)
                setBody(UpdateItemTextRequestDto(text = nextText))
            }
            if (response.status.isSuccess()) {
                val remoteItem = response.body<ItemDto>().toDomain()
                // The server's copy is written directly rather than through handleRemoteItem, so
                // it replaces the local row without a timestamp comparison.
                itemDao.insertOrUpdate(ItemEntity.fromDomain(remoteItem))
                updateWidgets()
                Result.Success(remoteItem)
            } else {
                pendingMutationDao.insert(
                    PendingMutationEntity(
                        type = "UPDATE_TEXT",
                        familyId = familyId,
                        itemId = itemId,
                        payload = nextText,
                    ),
                )
                syncScheduler.scheduleSync()
                Result.Success(item)
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            pendingMutationDao.insert(
                PendingMutationEntity(
                    type = "UPDATE_TEXT",
                    familyId = familyId,
                    itemId = itemId,
                    payload = nextText,
                ),
            )
            syncScheduler.scheduleSync()
            Result.Success(item)
        }
    }

    /**
     * Sends the queued changes now rather than waiting for the worker, then pulls the server's
     * list; the pull's last-write-wins check keeps local rows whose changes are still queued.
     */
    override suspend fun syncPending(familyId: String) {
        syncEngine.drainPendingMutations()
        // The Result of syncItems is ignored, so this method returns normally whether or not the
        // pull succeeded.
        syncItems(familyId)
    }

    override suspend fun handleRemoteItem(item: Item) {
        // An item with no local row is always inserted.
        val local = itemDao.getItemById(item.id)
        if (local != null) {
            // Keep the local copy when the remote one is older.
            val remoteUpdatedAt = runCatching { Instant.parse(item.updatedAt) }.getOrNull()
            val localUpdatedAt = runCatching { Instant.parse(local.updatedAt) }.getOrNull()
            // Parsed instants are compared when both strings parse. Otherwise the raw strings are
            // compared lexicographically. Equal timestamps do not count as older, so the remote
            // copy overwrites the local one.
            val remoteIsOlder = if (remoteUpdatedAt != null && localUpdatedAt != null) {
                remoteUpdatedAt.isBefore(localUpdatedAt)
            } else {
                item.updatedAt < local.updatedAt
            }
            if (remoteIsOlder) {
                return
            }
        }
        itemDao.insertOrUpdate(ItemEntity.fromDomain(item))
        updateWidgets()
    }

    override suspend fun handleRemoteItemRemoved(itemId: String) {
        // Remote removal deletes the row unconditionally, with no timestamp check.
        itemDao.deleteById(itemId)
        updateWidgets()
    }

    /**
     * All pending mutations are observed and filtered by family in memory. Several queued changes
     * for one item collapse into a single id in the set.
     */
    override fun observePendingMutationItemIds(familyId: String): Flow<Set<String>> =
        pendingMutationDao.observePendingMutations()
            .map { mutations ->
                mutations
                    .filter { it.familyId == familyId }
                    .map { it.itemId }
                    .toSet()
            }

    /**
     * Runs after every local write that changes what widgets show; it is a no-op when no context
     * was injected.
     */
    private suspend fun updateWidgets() {
        context?.let { ctx ->
            FridgeNotesWidgetUpdater.updateAllWidgets(ctx)
        }
    }
}
