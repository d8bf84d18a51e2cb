/*
 * Declares the activity_prefs preferences DataStore as a Context extension property for this
 * module.
 */
@file:JvmName("ActivityTrackerKt")

package com.zallevan.fridgenotes.core.activity

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

internal val Context.activityDataStore by preferencesDataStore(name = "activity_prefs")
