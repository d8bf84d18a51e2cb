/*
 * Runs one sync pass when WorkManager starts the job: SyncEngine drains pending mutations. A false
 * result returns retry, so WorkManager reschedules the work with backoff instead of marking it
 * failed.
 */
package com.zallevan.fridgenotes.core.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val syncEngine: SyncEngine,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val success = syncEngine.drainPendingMutations()
        return if (success) Result.success() else Result.retry()
    }
}
