package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import dagger.hilt.android.EntryPointAccessors

class FridgeNotesWidget : GlanceAppWidget() {

    /**
     * Preferences-backed state, so currentState<Preferences>() in WidgetBody reads this widget's
     * stored family keys.
     */
    override val stateDefinition = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Resolve ItemDao at the composition boundary — not inside the Composable.
        // A failed lookup leaves the DAO null.
        val dao: ItemDao? = runCatching {
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                FridgeNotesWidgetEntryPoint::class.java,
            ).itemDao()
        }.getOrNull()

        provideContent {
            GlanceTheme {
                WidgetBody(dao = dao, context = context)
            }
        }
    }

    @Composable
    private fun WidgetBody(dao: ItemDao?, context: Context) {
        val prefs        = currentState<Preferences>()
        val familyId     = prefs[FridgeNotesWidgetKeys.familyIdKey]
        val familyName   = prefs[FridgeNotesWidgetKeys.familyNameKey]

        // Observe the family's items only when a family is set and the DAO is available.
        val items by if (familyId.isNullOrBlank() || dao == null) {
            // With no family or no DAO the list stays empty; remember gives this branch a State of
            // the same type as the flow branch.
            remember { mutableStateOf<List<ItemEntity>>(emptyList()) }
        } else {
            // Empty until the DAO flow first emits, so the first frame may show no items.
            dao.observeItemsByFamily(familyId)
                .collectAsState(initial = emptyList())
        }

        val activeItems    = remember(items) { items.filter { !it.isDone } }
        // At most three done items, the last ones in DAO order: five done items keep the third to
        // fifth.
        val doneTodayItems = remember(items) { items.filter { it.isDone }.takeLast(3) }
        // Active items come first, then done ones. totalCount counts active items only: 4 active
        // and 2 done give 6 rows and totalCount 4.
        val displayItems   = remember(activeItems, doneTodayItems) { activeItems + doneTodayItems }

        WidgetContent(
            context = context,
            familyId   = familyId,
            familyName = familyName,
            items      = displayItems,
            totalCount = activeItems.size,
        )
    }
}
