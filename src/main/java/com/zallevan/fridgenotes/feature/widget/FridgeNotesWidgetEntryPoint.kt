package com.zallevan.fridgenotes.feature.widget

import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.domain.repository.ItemRepository

/**
 * Gives widget code plain accessor methods for item data.
 */
interface FridgeNotesWidgetEntryPoint {
    fun itemRepository(): ItemRepository
    fun itemDao(): ItemDao
}
