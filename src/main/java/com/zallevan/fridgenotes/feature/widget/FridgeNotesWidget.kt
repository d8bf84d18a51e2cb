/*
 * Renders a home-screen app widget with Glance that lists one family's items from the local
 * database. provideGlance looks up an ItemDao through a Hilt entry point once per session.
 * WidgetBody then reads the family id and name from the widget's Preferences state, observes that
 * family's items as a Flow and hands active items plus up to three done items to WidgetContent.
 * WidgetContent shows either a setup prompt or the list. Each row carries a callback action with
 * the item and family ids, while a tap elsewhere opens MainActivity.
 */
package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.lazy.LazyColumn
import androidx.glance.appwidget.lazy.items
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.currentState
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.glance.text.FontStyle
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextDecoration
import androidx.glance.text.TextStyle
import com.zallevan.fridgenotes.MainActivity
import com.zallevan.fridgenotes.core.database.dao.ItemDao
import com.zallevan.fridgenotes.core.database.entity.ItemEntity
import dagger.hilt.android.EntryPointAccessors

class FridgeNotesWidget : GlanceAppWidget() {

    /**
     * With this definition, currentState<Preferences>() in WidgetBody reads a per-widget
     * Preferences store; until familyIdKey holds a non-blank value, the unconfigured view is
     * shown.
     */
    override val stateDefinition = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Resolve ItemDao at the composition boundary — not inside the Composable.
        // A failed lookup leaves the DAO null.
        val dao: ItemDao? = runCatching {
            // runCatching turns any exception from the lookup into null. A configured widget then
            // shows "0 left" and the bare-fridge box instead of failing.
            EntryPointAccessors.fromApplication(
                context.applicationContext,
                FridgeNotesWidgetEntryPoint::class.java,
            ).itemDao()
        }.getOrNull()

        // Recompositions of this lambda reuse the dao resolved above, so the entry point lookup
        // runs once per provideGlance call.
        provideContent {
            GlanceTheme {
                WidgetBody(dao = dao, context = context)
            }
        }
    }

    @Composable
    private fun WidgetBody(dao: ItemDao?, context: Context) {
        // When the widget's Preferences are updated, this value changes and the body recomposes
        // with the new family id and name.
        val prefs        = currentState<Preferences>()
        val familyId     = prefs[FridgeNotesWidgetKeys.familyIdKey]
        val familyName   = prefs[FridgeNotesWidgetKeys.familyNameKey]

        // Observe the family's items only when a family is set and the DAO is available.
        val items by if (familyId.isNullOrBlank() || dao == null) {
            remember { mutableStateOf<List<ItemEntity>>(emptyList()) }
        } else {
            // Both branches yield a State of a list, so the delegate works either way. Until the
            // Flow's first emission the list is empty, so the widget briefly shows "0 left" and
            // the bare-fridge message.
            dao.observeItemsByFamily(familyId)
                .collectAsState(initial = emptyList())
        }

        // Keyed on items, so the filters rerun only when a new list arrives from the Flow.
        val activeItems    = remember(items) { items.filter { !it.isDone } }
        // Selection is by position only: with done items d1 to d5 in the order the DAO emits them,
        // d3, d4 and d5 are kept.
        val doneTodayItems = remember(items) { items.filter { it.isDone }.takeLast(3) }
        // Active items come first, then done ones. activeCount counts active items only: 4 active
        // and 2 done give 6 rows and activeCount 4.
        val displayItems   = remember(activeItems, doneTodayItems) { activeItems + doneTodayItems }

        WidgetContent(
            context = context,
            familyId   = familyId,
            familyName = familyName,
            items      = displayItems,
            activeCount = activeItems.size,
        )
    }
}

/**
 * Each ColorProvider holds a day and a night colour, and Glance picks one according to the
 * system's dark mode.
 */
private val PaperColor = ColorProvider(
    day   = Color(0xFFFBF8F2),
    night = Color(0xFF1E1D1A),  // dark ink background in dark mode
)
private val CardboardColor = ColorProvider(
    day   = Color(0xFFF1EAE0),
    night = Color(0xFF282622),
)
/**
 * InkColor and InkSoftColor are public because ComposableSingletonsFridgeNotesWidget also uses
 * them.
 */
val InkColor = ColorProvider(
    day   = Color(0xFF2B2823),
    night = Color(0xFFF3EFE9),
)
val InkSoftColor = ColorProvider(
    day   = Color(0xFF8C8275),
    night = Color(0xFF9E9589),
)
private val SageColor = ColorProvider(
    day   = Color(0xFF5E8C78),
    night = Color(0xFF7BAA95),
)

@Composable
fun WidgetContent(
    context: Context,
    familyId: String?,
    familyName: String?,
    items: List<ItemEntity>,
    activeCount: Int
) {
    // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity: activities above it are cleared,
    // and it gets this intent through onNewIntent instead of being recreated.
    val openApp = Intent(context, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // The test is for null only, so a blank id such as "" is still sent as the extra, even
        // though the unconfigured view is shown.
        if (familyId != null) putExtra("extra_family_id", familyId)
    }

    // This click covers the whole widget. Rows below set their own clickable, which handles taps
    // on their area instead of opening the app.
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(PaperColor)
            .cornerRadius(18.dp)
            .padding(14.dp)
            .clickable(actionStartActivity(openApp))
    ) {
        // Matches the blank check in WidgetBody. A null familyName falls back to "Fridge Note" in
        // the call below.
        if (familyId == null || familyId.isBlank()) {
            UnconfiguredWidgetView()
        } else {
            ActiveItemsWidgetView(familyId, familyName ?: "Fridge Note", items, activeCount)
        }
    }
}

@Composable
private fun UnconfiguredWidgetView() {
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Add to a fridge →",
            style = TextStyle(
                color      = InkSoftColor,
                fontSize   = 13.sp,
                fontStyle  = FontStyle.Italic,
            )
        )
    }
}

@Composable
private fun ActiveItemsWidgetView(
    familyId: String,
    familyName: String,
    items: List<ItemEntity>,
    activeCount: Int
) {
    Column(modifier = GlanceModifier.fillMaxSize()) {
        WidgetHeader(familyName, activeCount)
        Spacer(modifier = GlanceModifier.height(10.dp))
        // An empty list covers no items at all, a list that is still loading and a null DAO.
        if (items.isEmpty()) {
            EmptyItemsWidgetView()
        } else {
            // LazyColumn in Glance = scrollable list
            LazyColumn(modifier = GlanceModifier.fillMaxWidth()) {
                // The item's id hash, widened to Long, is used as the row's id so Glance can keep
                // rows matched across updates.
                items(items, itemId = { it.id.hashCode().toLong() }) { item ->
                    WidgetItemRow(item, familyId)
                    // The spacer belongs to each item, so the last row also gets 6dp below it.
                    Spacer(modifier = GlanceModifier.height(6.dp))
                }
            }
        }
    }
}

@Composable
private fun WidgetHeader(familyName: String, count: Int) {
    Row(
        modifier = GlanceModifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // defaultWeight gives the title column all leftover width, which pushes the count badge to
        // the right edge.
        Column(modifier = GlanceModifier.defaultWeight()) {
            Text(
                "FRIDGE NOTE",
                style = TextStyle(
                    color      = InkSoftColor,
                    fontSize   = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            )
            Text(
                familyName,
                style = TextStyle(
                    color      = InkColor,
                    fontSize   = 15.sp,
                    fontWeight = FontWeight.Bold,
                ),
                maxLines = 1
            )
        }

        // Item count badge
        Box(
            modifier = GlanceModifier
                .background(CardboardColor)
                .cornerRadius(8.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp)
        ) {
            // count is activeCount, so done rows in the list are not counted: 4 active and 2 done
            // rows read "4 left".
            Text(
                "$count left",
                style = TextStyle(
                    color      = InkSoftColor,
                    fontSize   = 11.sp,
                    fontWeight = FontWeight.Medium,
                )
            )
        }
    }
}

@Composable
private fun EmptyItemsWidgetView() {
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .background(CardboardColor)
            .cornerRadius(12.dp)
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "The fridge is bare.",
            style = TextStyle(
                color      = InkSoftColor,
                fontSize   = 12.sp,
                fontStyle  = FontStyle.Italic,
            )
        )
    }
}

@Composable
fun WidgetItemRow(item: ItemEntity, familyId: String) {
    val done = item.isDone
    // actionParametersOf pairs each key with this row's value, and the callback reads them back by
    // the same keys to know which item and family to toggle.
    val toggleAction = actionRunCallback<ToggleItemActionCallback>(
        actionParametersOf(
            ToggleItemActionCallback.ItemIdKey   to item.id,
            ToggleItemActionCallback.FamilyIdKey to familyId
        )
    )

    // The row and the checkbox both carry the same action, so a tap on either triggers one toggle.
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .background(CardboardColor)
            .cornerRadius(10.dp)
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .clickable(toggleAction),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checkbox — tap anywhere on row to toggle
        Box(
            modifier = GlanceModifier
                .size(16.dp)
                .background(
                    if (done) SageColor else PaperColor
                )
                .cornerRadius(4.dp)
                .clickable(toggleAction),
            contentAlignment = Alignment.Center
        ) {
            // The tick appears only on done items, drawn in the paper colour on the sage box.
            if (done) {
                Text(
                    "✓",
                    style = TextStyle(
                        color      = PaperColor,
                        fontSize   = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
        }

        Spacer(modifier = GlanceModifier.width(10.dp))

        // defaultWeight lets the text fill the row after the checkbox and spacer. Done items are
        // dimmed, drop to normal weight and are struck through, and long text is cut to one line.
        Text(
            text  = item.text,
            modifier = GlanceModifier.defaultWeight(),
            style = TextStyle(
                color          = if (done) InkSoftColor else InkColor,
                fontSize       = 13.sp,
                fontWeight     = if (done) FontWeight.Normal else FontWeight.Medium,
                textDecoration = if (done) TextDecoration.LineThrough else TextDecoration.None,
            ),
            maxLines = 1
        )
    }
}
