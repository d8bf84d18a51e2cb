package com.zallevan.fridgenotes.core.sync

/**
 * The one-time and periodic syncs use separate unique names, so neither replaces the other.
 */
interface SyncScheduler {
    /** Enqueue a one-time sync, replacing any pending one. */
    fun scheduleSync()

    /** Ensure the periodic background sync is registered. */
    fun schedulePeriodicSync()
}
