/*
 * Room access to a users table kept to one current user: reads take whichever row LIMIT 1 returns,
 * and insertOrUpdate swaps in the new user.
 */
package com.zallevan.fridgenotes.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zallevan.fridgenotes.core.database.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

    @Query("SELECT * FROM users LIMIT 1")
    fun observeCurrentUser(): Flow<UserEntity?>

    @Query("SELECT * FROM users LIMIT 1")
    suspend fun getCurrentUser(): UserEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(user: UserEntity): Long

    @Query("DELETE FROM users")
    suspend fun clearUser(): Int

    /**
     * The clear and the insert commit together, so a failed insert leaves the previous user in
     * place.
     */
    @Transaction
    suspend fun insertOrUpdate(user: UserEntity): Long {
        clearUser()
        return insert(user)
    }
}
