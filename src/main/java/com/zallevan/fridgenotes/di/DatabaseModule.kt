/*
 * Builds the app's one Room database and supplies its DAOs for injection. The database provider is
 * scoped to the singleton component. Each DAO provider is unscoped and reads its DAO from that
 * shared database instance.
 */
package com.zallevan.fridgenotes.di

import android.content.Context
import androidx.room.Room
import com.zallevan.fridgenotes.core.database.AppDatabase
import com.zallevan.fridgenotes.core.database.dao.FamilyDao
import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao
import com.zallevan.fridgenotes.core.database.dao.UserDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Provides the Room database and its DAOs. */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Singleton scope means every DAO provider below and every other caller share one database
     * instance, backed by the file named fridgenotes.db.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "fridgenotes.db")
            // On a schema version change, drop and re-create every table instead of migrating.
            .fallbackToDestructiveMigration()
            .build()

    /**
     * This provider is unscoped, so each injection calls the accessor again, always on the single
     * database above.
     */
    @Provides
    fun provideItemDao(database: AppDatabase): ItemDao = database.itemDao()

    @Provides
    fun providePendingMutationDao(database: AppDatabase): PendingMutationDao = database.pendingMutationDao()

    @Provides
    fun provideFamilyDao(database: AppDatabase): FamilyDao = database.familyDao()

    @Provides
    fun provideUserDao(database: AppDatabase): UserDao = database.userDao()
}
