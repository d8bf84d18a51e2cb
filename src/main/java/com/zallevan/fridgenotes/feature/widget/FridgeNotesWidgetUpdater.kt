package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager

/**
 * Общая точка обновления всех экземпляров [FridgeNotesWidget].
 */
object FridgeNotesWidgetUpdater {

    /**
     * Пытается обновить все идентификаторы Glance в `Context`.
     * Сбои глотаются.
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
            // Ошибка обновления виджетов не прерывает вызывающий код.
        }
    }
}
