/*
 * Sits between a flow of item row lists and a downstream collector, converting each list to domain
 * items as it arrives.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import com.zallevan.fridgenotes.domain.model.Item

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps item rows to domain models.
 */
class ItemsMappingCollector(
    private val downstream: FlowCollector<List<Item>>,
) : FlowCollector<List<ItemEntity>> {
    override suspend fun emit(value: List<ItemEntity>) {
        // Order and length are kept, and an empty list still reaches downstream.
        downstream.emit(value.map { it.toDomain() })
    }
}
