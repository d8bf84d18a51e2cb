package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager

/**
 * The one place that updates every instance of [FridgeNotesWidget].
 */
object FridgeNotesWidgetUpdater {

    /**
     * Tries to update every Glance id in the `Context`.
     * Failures are swallowed.
     */
    suspend fun updateAllWidgets(context: Context) {
        // An empty id list means no placed widgets and no work. One failing update skips the
        // remaining widgets, and the error is swallowed.
        try {
            val manager = GlanceAppWidgetManager(context)
            val glanceIds = manager.getGlanceIds(FridgeNotesWidget::class.java)
            glanceIds.forEach { glanceId ->
                FridgeNotesWidget().update(context, glanceId)
            }
        } catch (_: Exception) {
            // A failed widget update does not interrupt the caller.
        }
    }
}
