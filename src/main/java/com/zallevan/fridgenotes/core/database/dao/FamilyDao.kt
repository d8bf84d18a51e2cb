/*
 * Room access to the families table: inserts replace rows with a matching key, deletes return
 * removed-row counts, and observe methods give Flows that re-emit on table changes.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FamilyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(family: FamilyEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateAll(families: List<FamilyEntity>): List<Long>

    @Query("DELETE FROM families WHERE id = :familyId")
    suspend fun deleteById(familyId: String): Int

    @Query("DELETE FROM families")
    suspend fun clearFamilies(): Int

    /**
     * Newest first by lastActivityAt, falling back to createdAt when it is the empty string;
     * values compare as text, so order follows their stored format.
     */
    @Query("SELECT * FROM families ORDER BY CASE WHEN lastActivityAt != '' THEN lastActivityAt ELSE createdAt END DESC")
    fun observeFamilies(): Flow<List<FamilyEntity>>

    @Query("SELECT * FROM families")
    suspend fun getAllFamilies(): List<FamilyEntity>

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM families WHERE id = :familyId")
    fun observeFamilyById(familyId: String): Flow<FamilyEntity?>

    @Query("SELECT * FROM families WHERE id = :familyId")
    suspend fun getFamilyById(familyId: String): FamilyEntity?
}
