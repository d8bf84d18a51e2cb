package com.zallevan.fridgenotes.feature.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.lifecycle.lifecycleScope
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FridgeNotesWidgetConfigureActivity : Hilt_FridgeNotesWidgetConfigureActivity() {

    @Inject
    lateinit var familyRepository: FamilyRepository

    @Inject
    lateinit var syncScheduler: SyncScheduler

    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appWidgetId = intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        val resultValue = Intent()
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Preset a cancelled result so that leaving by back press or onCancel makes the host drop
        // the new widget instead of adding it unconfigured.
        setResult(RESULT_CANCELED, resultValue)

        // There is no widget to configure, so finish with the cancelled result.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        enableEdgeToEdge()
        setContent {
            FridgeNotesTheme {
                WidgetConfigureContent(
                    familyRepository = familyRepository,
                    onFamilySelected = { family -> saveWidgetSelection(family) },
                    onCancel = { finish() },
                )
            }
        }
    }

    private fun saveWidgetSelection(family: Family) {
        lifecycleScope.launch {
            // The DataStore write and widget update run on IO. setResult and finish run after the
            // block, back on the lifecycleScope dispatcher.
            withContext(Dispatchers.IO) {
                val manager = GlanceAppWidgetManager(this@FridgeNotesWidgetConfigureActivity)
                // Fall back to the widget id when the configuration intent can't be resolved
                val glanceId = manager.getGlanceIdBy(intent)
                    ?: runCatching {
                        // runCatching turns a failed lookup by raw id into null instead of
                        // crashing the coroutine.
                        manager.getGlanceIdBy(appWidgetId)
                    }.getOrNull()
                // return@withContext only leaves the IO block, so RESULT_OK is still sent even
                // when no Glance id was found.
                if (glanceId == null) {
                    syncScheduler.scheduleSync()
                    return@withContext
                }

                updateAppWidgetState(this@FridgeNotesWidgetConfigureActivity, glanceId) { prefs ->
                    prefs[FridgeNotesWidgetKeys.familyIdKey] = family.id
                    prefs[FridgeNotesWidgetKeys.familyNameKey] = family.name
                }
                // Re-render at once so the widget shows the newly chosen family.
                FridgeNotesWidget().update(this@FridgeNotesWidgetConfigureActivity, glanceId)
                syncScheduler.scheduleSync()
            }
            // The host expects the same widget id echoed back in the OK result.
            val resultValue = Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }
}
