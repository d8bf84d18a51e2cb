package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import dagger.hilt.android.EntryPointAccessors

/**
 * Closes the loop on the widget's item checkboxes:
 *   1. Reads the item id from the action parameters.
 *   2. Updates the item in Room, then through the repository (errors are ignored).
 *   3. Redraws the Glance widget, so the user sees the tick at once.
 */
class ToggleItemActionCallback : ActionCallback {

    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Without an item id the tap changes nothing. The family id may be absent.
        val itemId = parameters[ItemIdKey] ?: return
        val familyId = parameters[FamilyIdKey]

        // If the Hilt entry point cannot be obtained, the tap is ignored.
        val entryPoint = runCatching {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                FridgeNotesWidgetEntryPoint::class.java
            )
        }.getOrNull() ?: return

        val itemDao = entryPoint.itemDao()
        val itemRepository = entryPoint.itemRepository()

        // An item no longer in Room leaves the tap without effect.
        val existing = itemDao.getItemById(itemId) ?: return
        val newDoneState = !existing.isDone
        itemDao.insertOrUpdate(existing.copy(isDone = newDoneState))
        // Redraws the tapped widget right after the local write and before the remote call, so the
        // check appears at once.
        runCatching {
            FridgeNotesWidget().update(context, glanceId)
        }

        // The family comes from the action parameters, else from the item itself.
        val targetFamily = familyId?.takeIf { it.isNotBlank() } ?: existing.familyId
        // A remote failure is ignored, and Room keeps the toggled value.
        runCatching {
            itemRepository.updateItemDone(targetFamily, itemId, newDoneState)
        }

        FridgeNotesWidgetUpdater.updateAllWidgets(context)
    }

    companion object {
        val ItemIdKey = ActionParameters.Key<String>("toggle_item_id")
        val FamilyIdKey = ActionParameters.Key<String>("toggle_family_id")
    }
}
