package com.zallevan.fridgenotes.core.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Only one DataStore may be active per file name, so the session is always reached through this
 * property.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session_prefs")
