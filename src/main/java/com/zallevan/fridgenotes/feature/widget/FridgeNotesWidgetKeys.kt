/*
 * Holds the preference keys for a widget's chosen family id and name in Glance state.
 */
package com.zallevan.fridgenotes.feature.widget

import androidx.datastore.preferences.core.stringPreferencesKey

object FridgeNotesWidgetKeys {
    val familyIdKey = stringPreferencesKey("widget_family_id")
    val familyNameKey = stringPreferencesKey("widget_family_name")
}
