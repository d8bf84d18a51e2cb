package com.zallevan.fridgenotes.feature.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Sends widget broadcasts to FridgeNotesWidget, the same class the configure activity updates.
 */
class FridgeNotesWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = FridgeNotesWidget()
}
