/*
 * Narrows each list of pending mutations to the distinct item ids belonging to one family and
 * emits that set downstream.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity

import kotlinx.coroutines.flow.FlowCollector

/** Item ids of the pending mutations in [familyId]. */
class PendingItemIdsCollector(
    private val downstream: FlowCollector<Set<String>>,
    private val familyId: String,
) : FlowCollector<List<PendingMutationEntity>> {
    override suspend fun emit(value: List<PendingMutationEntity>) {
        // Example: for familyId A, mutations (A, x), (A, x), (B, y), (A, z) emit {x, z}; with no
        // match an empty set is still emitted.
        downstream.emit(value.filter { it.familyId == familyId }.map { it.itemId }.toSet())
    }
}
