/*
 * Exposes a flow of pending mutation lists as a flow of item id sets for one family, routing every
 * emission through PendingItemIdsCollector.
 */
package com.zallevan.fridgenotes.data.repository

import com.zallevan.fridgenotes.core.database.entity.PendingMutationEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Item ids of the pending mutations in [familyId]. */
class PendingItemIdsFlow(
    private val upstream: Flow<List<PendingMutationEntity>>,
    private val familyId: String,
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // The same familyId is passed to every collector, so each collection filters by it.
        upstream.collect(PendingItemIdsCollector(collector, familyId))
    }
}
