/*
 * Room data access for the items table, where every query except the single-item lookup and delete
 * is scoped to one family id. Each read comes either as a one-shot suspend list or as an observed
 * Flow, ordered oldest first by createdAt; the "active" variants keep only rows whose isDone is 0.
 * Writes replace on key conflict, and deletes return how many rows they removed.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ItemDao {

    @Query("SELECT * FROM items WHERE familyId = :familyId ORDER BY createdAt ASC")
    suspend fun getItemsByFamily(familyId: String): List<ItemEntity>

    @Query("SELECT * FROM items WHERE familyId = :familyId ORDER BY createdAt ASC")
    fun observeItemsByFamily(familyId: String): Flow<List<ItemEntity>>

    @Query("SELECT * FROM items WHERE familyId = :familyId AND isDone = 0 ORDER BY createdAt ASC")
    fun observeActiveItemsByFamily(familyId: String): Flow<List<ItemEntity>>

    @Query("SELECT * FROM items WHERE familyId = :familyId AND isDone = 0 ORDER BY createdAt ASC")
    suspend fun getActiveItemsByFamily(familyId: String): List<ItemEntity>

    @Query("SELECT * FROM items WHERE id = :itemId")
    suspend fun getItemById(itemId: String): ItemEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(item: ItemEntity): Long

    /**
     * With REPLACE, a row whose primary key already exists is deleted and written again rather
     * than updated in place; the result holds one row id per input item, in the same order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(items: List<ItemEntity>): List<Long>

    @Query("DELETE FROM items WHERE id = :itemId")
    suspend fun deleteById(itemId: String): Int

    @Query("DELETE FROM items WHERE familyId = :familyId")
    suspend fun deleteByFamily(familyId: String): Int

    /**
     * Clears only the family's completed items; rows with isDone = 0 stay.
     */
    @Query("DELETE FROM items WHERE familyId = :familyId AND isDone = 1")
    suspend fun deleteDoneByFamily(familyId: String): Int
}
