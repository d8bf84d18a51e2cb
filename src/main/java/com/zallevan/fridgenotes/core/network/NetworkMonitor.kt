package com.zallevan.fridgenotes.core.network

import kotlinx.coroutines.flow.Flow

/**
 * Reports whether the device has a network, so screens can show offline state and send queued
 * changes when it comes back.
 */
interface NetworkMonitor {
    fun isOnline(): Flow<Boolean>
}
