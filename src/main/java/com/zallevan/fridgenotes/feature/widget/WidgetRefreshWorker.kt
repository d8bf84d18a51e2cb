package com.zallevan.fridgenotes.feature.widget

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zallevan.fridgenotes.core.sync.SyncEngine
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * A WorkManager background task that sends pending changes
 * and refreshes the fridge widget, so the items it shows stay fresh even when
 * the user does not open the app.
 */
@HiltWorker
class WidgetRefreshWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val syncEngine: SyncEngine
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Pending changes are sent before the redraw, so widgets show the synced state. An
        // exception here skips the redraw.
        syncEngine.drainPendingMutations()
        FridgeNotesWidgetUpdater.updateAllWidgets(appContext)
        // Reaching this point reports success even if the widget update failed, because the
        // updater swallows its errors.
        return Result.success()
    }
}
