/*
 * Exposes a flow of item row lists as a flow of domain item lists, routing every upstream emission
 * through ItemsMappingCollector.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.domain.model.Item

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps item rows to domain models.
 */
class ItemsMappingFlow(
    private val upstream: Flow<List<ItemEntity>>,
) : Flow<List<Item>> {
    override suspend fun collect(collector: FlowCollector<List<Item>>) {
        // Nothing runs until collect is called, and each call collects upstream again with its own
        // collector.
        upstream.collect(ItemsMappingCollector(collector))
    }
}
