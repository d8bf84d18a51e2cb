package com.zallevan.fridgenotes.feature.widget

import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.domain.repository.ItemRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Gives widget code plain accessor methods for item data.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FridgeNotesWidgetEntryPoint {
    fun itemRepository(): ItemRepository
    fun itemDao(): ItemDao
    // FridgeNotesApp has no injected scheduler field, so it reaches the scheduler through here.
    fun syncScheduler(): SyncScheduler
}
