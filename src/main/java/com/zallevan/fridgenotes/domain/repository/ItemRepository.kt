/*
 * Item operations scoped to a family: observing cached items and the ids with queued changes, plus
 * fetching, adding, toggling done, editing, deleting and clearing done items. handleRemoteItem and
 * handleRemoteItemRemoved apply a single item or removal without a family id.
 */
package com.zallevan.fridgenotes.domain.repository

import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.domain.model.User
import kotlinx.coroutines.flow.Flow

interface ItemRepository {
    fun observeItems(familyId: String): Flow<List<Item>>
    /**
     * Emits the ids of items whose changes are still waiting to be sent.
     */
    fun observePendingMutationItemIds(familyId: String): Flow<Set<String>>
    /**
     * includeDone defaults to true, so done items are returned unless the caller excludes them.
     */
    suspend fun getItems(familyId: String, includeDone: Boolean = true): Result<List<Item>>
    suspend fun addItem(familyId: String, text: String, currentUser: User? = null): Result<Item>
    suspend fun updateItemDone(familyId: String, itemId: String, isDone: Boolean, currentUser: User? = null): Result<Item>
    suspend fun updateItemText(familyId: String, itemId: String, text: String): Result<Item>
    suspend fun deleteItem(familyId: String, itemId: String): Result<Unit>
    suspend fun clearDoneItems(familyId: String): Result<Unit>
    suspend fun syncItems(familyId: String): Result<Unit>
    /** Sends the queued changes, then pulls the family's items from the server. */
    suspend fun syncPending(familyId: String)
    /**
     * Receives a whole Item, while removal below needs only its id.
     */
    suspend fun handleRemoteItem(item: Item)
    suspend fun handleRemoteItemRemoved(itemId: String)
}
