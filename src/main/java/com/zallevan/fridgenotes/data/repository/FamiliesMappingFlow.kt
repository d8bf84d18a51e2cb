/*
 * Exposes a flow of family row lists as a flow of domain family lists, routing every upstream
 * emission through FamiliesMappingCollector.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.domain.model.Family

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps family rows to domain models.
 */
class FamiliesMappingFlow(
    private val upstream: Flow<List<FamilyEntity>>,
) : Flow<List<Family>> {
    override suspend fun collect(collector: FlowCollector<List<Family>>) {
        // Nothing runs until collect is called, and each call collects upstream again with its own
        // collector.
        upstream.collect(FamiliesMappingCollector(collector))
    }
}
