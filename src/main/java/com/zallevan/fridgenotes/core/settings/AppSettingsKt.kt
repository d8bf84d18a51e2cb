/*
 * Gives every Context one shared Preferences DataStore stored in the file app_settings_prefs; the
 * delegate creates it once per process.
 */
package com.zallevan.fridgenotes.core.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

internal val Context.settingsDataStore: DataStore<Preferences>
        by preferencesDataStore(name = "app_settings_prefs")
