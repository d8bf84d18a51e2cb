package com.zallevan.fridgenotes.ui.components

/** State of the sync-status pill. */
enum class SyncPillStatus { HIDDEN, PENDING, SYNCING, SYNCED }
