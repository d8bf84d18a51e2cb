/*
 * Registers SyncWorker with WorkManager in two forms: an on-demand one-time sync and a recurring
 * background sync. Each uses its own unique work name, so repeat calls update the queue instead of
 * adding duplicates. Both requests wait for a connected network before running.
 */
package com.zallevan.fridgenotes.core.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SyncSchedulerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : SyncScheduler {

    override fun scheduleSync() {
        // The worker starts only once any network connection is available, and until then
        // WorkManager keeps it queued.
        val networkConstraint = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(networkConstraint)
            .build()

        // APPEND_OR_REPLACE runs this sync after a queued or running one instead of cancelling it
        // mid-drain, which would leave an add already posted in the queue to be posted again.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "SyncWorker_OneTime",
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            request,
        )
    }

    override fun schedulePeriodicSync() {
        val networkConstraint = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val request = PeriodicWorkRequestBuilder<SyncWorker>(PERIODIC_INTERVAL_MINUTES, TimeUnit.MINUTES)
            .setConstraints(networkConstraint)
            .build()

        // KEEP leaves an already registered periodic sync untouched, so calling this at every app
        // start does not restart its 15-minute timer.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "SyncWorker_Periodic",
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }

    companion object {
        /**
         * 15 minutes is the shortest repeat interval WorkManager allows for periodic work.
         */
        private const val PERIODIC_INTERVAL_MINUTES = 15L
    }
}
