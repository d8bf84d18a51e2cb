/*
 * Exposes a flow of nullable family rows as a flow of nullable domain families, routing every
 * upstream emission through FamilyMappingCollector.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.domain.model.Family

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FamilyMappingFlow(
    private val upstream: Flow<FamilyEntity?>,
) : Flow<Family?> {
    override suspend fun collect(collector: FlowCollector<Family?>) {
        // Each collect call starts a fresh upstream collection.
        upstream.collect(FamilyMappingCollector(collector))
    }
}
