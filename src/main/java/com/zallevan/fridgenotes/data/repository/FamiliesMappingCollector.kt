/*
 * Sits between a flow of family row lists and a downstream collector, converting each list to
 * domain families as it arrives.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.domain.model.Family

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps family rows to domain models.
 */
class FamiliesMappingCollector(
    private val downstream: FlowCollector<List<Family>>,
) : FlowCollector<List<FamilyEntity>> {
    override suspend fun emit(value: List<FamilyEntity>) {
        // Order and length are kept, and an empty list is still emitted as an empty list rather
        // than skipped.
        downstream.emit(value.map { it.toDomain() })
    }
}
