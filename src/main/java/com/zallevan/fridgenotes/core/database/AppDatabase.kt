package com.zallevan.fridgenotes.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zallevan.fridgenotes.core.database.dao.FamilyDao
import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao
import com.zallevan.fridgenotes.core.database.dao.UserDao
import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity
import com.zallevan.fridgenotes.core.database.entity.UserEntity

/**
 * The local cache and offline queue. No Room processor runs in this build, so AppDatabase_Impl
 * beside it is kept by hand and must follow any change to these entities.
 */
@Database(
    entities = [FamilyEntity::class, ItemEntity::class, PendingMutationEntity::class, UserEntity::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
    abstract fun pendingMutationDao(): PendingMutationDao
    abstract fun familyDao(): FamilyDao
    abstract fun userDao(): UserDao
}
