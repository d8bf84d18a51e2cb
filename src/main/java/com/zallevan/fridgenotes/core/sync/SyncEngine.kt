package com.zallevan.fridgenotes.core.sync

import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.core.network.dto.CreateItemRequestDto
import com.zallevan.fridgenotes.core.network.dto.ItemDto
import com.zallevan.fridgenotes.core.network.dto.UpdateItemDoneRequestDto
import com.zallevan.fridgenotes.core.network.dto.UpdateItemTextRequestDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Drains the pending-mutation queue by replaying each recorded mutation against the server.
 * Successfully-applied mutations are deleted; failed ones stay in the queue for the next
 * drain attempt.
 */
@Singleton
class SyncEngine @Inject constructor(
    private val httpClient: HttpClient,
    private val itemDao: ItemDao,
    private val pendingMutationDao: PendingMutationDao,
) {
    /**
     * Serializes drains so two concurrent callers cannot replay the same queued op twice, which
     * for ADD would POST a second item.
     */
    private val drainMutex = Mutex()

    /**
     * Temporary item id → the id the server gave it on ADD, so changes queued before the ADD was
     * sent reach the server's item. Only touched under [drainMutex].
     */
    private val serverIds = mutableMapOf<String, String>()

    /**
     * Returns true if every pending mutation was successfully replayed (or there were none).
     * Returns false if at least one op failed and is still queued.
     */
    suspend fun drainPendingMutations(): Boolean = drainMutex.withLock {
        // This is a snapshot. Mutations queued while the drain runs wait for the next drain.
        val pending = pendingMutationDao.getAllPendingMutations()
        if (pending.isEmpty()) return@withLock true
        var allSucceeded = true
        // A failed op does not stop the loop, so later ops for the same item can still be sent
        // before the earlier one is retried.
        for (op in pending) {
            val itemId = serverIds[op.itemId] ?: op.itemId
            try {
                // Unknown op types count as success, so they are deleted instead of blocking the
                // queue forever.
                val ok = when (op.type) {
                    "ADD" -> handleAdd(familyId = op.familyId, tempItemId = op.itemId, text = op.payload ?: "")
                    "REMOVE" -> handleRemove(familyId = op.familyId, itemId = itemId)
                    "TOGGLE_DONE" -> handleToggleDone(familyId = op.familyId, itemId = itemId, isDone = op.isDone ?: false)
                    "UPDATE_TEXT" -> handleUpdateText(familyId = op.familyId, itemId = itemId, text = op.payload ?: "")
                    else -> true
                }
                if (ok) {
                    pendingMutationDao.deleteById(op.id)
                } else {
                    allSucceeded = false
                }
            } catch (e: CancellationException) {
                throw e  // never swallow cancellation
            } catch (e: Exception) {
                // failure — leave in queue and retry next time
                allSucceeded = false
            }
        }
        allSucceeded
    }

    private suspend fun handleAdd(familyId: String, tempItemId: String, text: String): Boolean {
        val response: HttpResponse = httpClient.post("families/$familyId/items") {
            contentType(ContentType.Application.Json)
            setBody(CreateItemRequestDto(text))
        }
        if (!response.status.isSuccess()) return false
        val dto = response.body<ItemDto>()
        // Swap the temp optimistic row for the server-canonical row
        if (tempItemId != dto.id) {
            itemDao.deleteById(tempItemId)
        }
        itemDao.insertOrUpdate(ItemEntity.fromDomain(dto.toDomain()))
        serverIds[tempItemId] = dto.id
        return true
    }

    private suspend fun handleRemove(familyId: String, itemId: String): Boolean {
        val response: HttpResponse = httpClient.delete("families/$familyId/items/$itemId")
        // 404 is success here — item was already gone
        val ok = response.status.isSuccess() || response.status == HttpStatusCode.NotFound
        // An ADD sent earlier in this drain wrote the server's row back; the person removed it.
        if (ok) itemDao.deleteById(itemId)
        return ok
    }

    private suspend fun handleToggleDone(familyId: String, itemId: String, isDone: Boolean): Boolean {
        val response: HttpResponse = httpClient.put("families/$familyId/items/$itemId/done") {
            contentType(ContentType.Application.Json)
            setBody(UpdateItemDoneRequestDto(isDone))
        }
        // 404 means another member already deleted the item: the tick has nothing left to change.
        if (response.status == HttpStatusCode.NotFound) return true
        if (!response.status.isSuccess()) return false
        val canonical = response.body<ItemDto>().toDomain()
        // Apply the server result with LWW: only overwrite local if server is not older
        val existing = itemDao.getItemById(itemId)
        // Equal timestamps favour the server. A missing local row is always recreated from the
        // response.
        if (existing == null || canonical.updatedAt >= existing.updatedAt) {
            itemDao.insertOrUpdate(ItemEntity.fromDomain(canonical))
        }
        return true
    }

    private suspend fun handleUpdateText(familyId: String, itemId: String, text: String): Boolean {
        val response: HttpResponse = httpClient.patch("families/$familyId/items/$itemId") {
            contentType(ContentType.Application.Json)
            setBody(UpdateItemTextRequestDto(text))
        }
        // 404 means the item no longer exists. Counting it as success lets us delete it
        // from the pending queue.
        if (response.status == HttpStatusCode.NotFound) return true
        // Any other non-2xx status keeps the op queued. The 404 check must run first, or 404 would
        // land here.
        if (!response.status.isSuccess()) return false
        val canonical = response.body<ItemDto>().toDomain()
        val existing = itemDao.getItemById(itemId)
        if (existing == null || canonical.updatedAt >= existing.updatedAt) {
            itemDao.insertOrUpdate(ItemEntity.fromDomain(canonical))
        }
        return true
    }
}
