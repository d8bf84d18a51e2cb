/*
 * Sits between a flow of nullable family rows and a downstream collector, converting each row to a
 * domain family.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.FamilyEntity
import com.zallevan.fridgenotes.domain.model.Family

import kotlinx.coroutines.flow.FlowCollector

class FamilyMappingCollector(
    private val downstream: FlowCollector<Family?>,
) : FlowCollector<FamilyEntity?> {
    override suspend fun emit(value: FamilyEntity?) {
        // A null row is emitted as null rather than dropped, so collectors still see an absent
        // family.
        downstream.emit(value?.toDomain())
    }
}
