/*
 * Records connectivity changes in the view model's state and drives the sync pill from them.
 * Reconnecting while items are pending schedules a sync and shows SYNCING at once. Going offline
 * shows PENDING or HIDDEN, depending on whether any items are pending.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.ui.components.SyncPillStatus

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class NetworkFlowCollector(
    private val viewModel: FamilyDetailViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // This is read before the update so the offline-to-online transition can be detected.
        // Emitting true while already online never reschedules a sync.
        val wasOnline = viewModel._state.value.isOnline
        viewModel._state.update { it.copy(isOnline = value) }

        if (!wasOnline && value && viewModel._state.value.pendingSyncItemIds.isNotEmpty()) {
            viewModel.syncScheduler.scheduleSync()
            viewModel.syncPillDelayJob?.cancel()
            viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCING) }
        } else if (!value && viewModel._state.value.pendingSyncItemIds.isNotEmpty()) {
            viewModel.syncPillDelayJob?.cancel()
            viewModel.syncSuccessDismissJob?.cancel()
            viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.PENDING) }
        } else if (!value && viewModel._state.value.pendingSyncItemIds.isEmpty()) {
            viewModel.syncPillDelayJob?.cancel()
            viewModel.syncSuccessDismissJob?.cancel()
            viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.HIDDEN) }
        }
    }
}
