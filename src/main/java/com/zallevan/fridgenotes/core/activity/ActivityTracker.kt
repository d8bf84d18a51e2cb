/*
 * Contract for recording and observing per-family last-viewed timestamps, keyed by family id.
 */
package com.zallevan.fridgenotes.core.activity

import java.time.Instant
import kotlinx.coroutines.flow.Flow

interface ActivityTracker {
    val lastViewedMapFlow: Flow<Map<String, String>>
    suspend fun markFamilyViewed(familyId: String, timestamp: String = Instant.now().toString())
}
