/*
 * Room access to the pending_mutations queue: rows are added with insert and removed by id, by
 * family-and-item pair, or all at once. They are read back oldest first by createdAt, either once
 * or as a Flow that emits again whenever the table changes.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingMutationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mutation: PendingMutationEntity): Long

    @Query("DELETE FROM pending_mutations WHERE id = :mutationId")
    suspend fun deleteById(mutationId: String): Int

    /**
     * Drops every queued mutation for one item of one family, whatever its type.
     */
    @Query("DELETE FROM pending_mutations WHERE familyId = :familyId AND itemId = :itemId")
    suspend fun deleteByItem(familyId: String, itemId: String): Int

    @Query("DELETE FROM pending_mutations")
    suspend fun clearAll(): Int

    @Query("SELECT * FROM pending_mutations ORDER BY createdAt ASC")
    suspend fun getAllPendingMutations(): List<PendingMutationEntity>

    @Query("SELECT * FROM pending_mutations ORDER BY createdAt ASC")
    fun observePendingMutations(): Flow<List<PendingMutationEntity>>
}
