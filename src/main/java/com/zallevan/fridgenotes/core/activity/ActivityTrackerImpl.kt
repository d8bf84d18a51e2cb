/*
 * Persists per-family last-viewed timestamps in a preferences DataStore, one string entry per
 * family under a prefixed key, and streams them back as a map keyed by family id.
 */
package com.zallevan.fridgenotes.core.activity

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ActivityTrackerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : ActivityTracker {

    /**
     * Entries without the prefix are skipped and a non-string value becomes an empty string; for
     * example, lastViewedAt_f1 comes out as key f1.
     */
    override val lastViewedMapFlow: Flow<Map<String, String>> = context.activityDataStore.data.map { prefs ->
        prefs.asMap()
            .filterKeys { it.name.startsWith("lastViewedAt_") }
            .mapKeys { it.key.name.removePrefix("lastViewedAt_") }
            .mapValues { it.value as? String ?: "" }
    }

    override suspend fun markFamilyViewed(familyId: String, timestamp: String) {
        val key = stringPreferencesKey("lastViewedAt_$familyId")
        context.activityDataStore.edit { prefs -> prefs[key] = timestamp }
    }
}
