/*
 * Stores the set of item ids awaiting sync in state and moves the sync pill between PENDING,
 * SYNCING, SYNCED and HIDDEN. Offline pending items show PENDING immediately. Online pending items
 * show SYNCING only if a grace-period job still finds items pending when it wakes. An emptied set
 * after a visible SYNCING flashes SYNCED, then HIDDEN. The delay and dismiss jobs live on the view
 * model, so later emissions and the network collector can cancel them.
 */
package com.zallevan.fridgenotes.feature.familydetail

import androidx.lifecycle.viewModelScope

import com.zallevan.fridgenotes.ui.components.SyncPillStatus

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

private class PendingSyncFlowCollector(private val viewModel: FamilyDetailViewModel) : FlowCollector<Set<String>> {
    override suspend fun emit(itemIds: Set<String>) {
        val isOnline = viewModel._state.value.isOnline
        val count = itemIds.size
        // This is a snapshot taken before any update in this call, and every branch below compares
        // against it.
        val currentStatus = viewModel._state.value.syncPillStatus

        if (count > 0 && !isOnline) {
            viewModel.syncPillDelayJob?.cancel()
            viewModel.syncSuccessDismissJob?.cancel()
            viewModel._state.update {
                it.copy(
                    pendingSyncItemIds = itemIds,
                    syncPillStatus = SyncPillStatus.PENDING
                )
            }
        } else if (count > 0 && isOnline) {
            viewModel.syncSuccessDismissJob?.cancel()
            // The isActive check stops repeated emissions from restarting the delay, so the grace
            // period counts from the first pending emission.
            if (currentStatus != SyncPillStatus.SYNCING && viewModel.syncPillDelayJob?.isActive != true) {
                // Show the syncing pill only if the sync is still running after a short delay
                viewModel.syncPillDelayJob = viewModel.viewModelScope.launch {
                    delay(FamilyDetailViewModel.SYNC_PILL_GRACE_PERIOD_MS)
                    val stillOnline = viewModel._state.value.isOnline
                    val stillSyncing = viewModel._state.value.pendingSyncItemIds.isNotEmpty()
                    if (stillOnline && stillSyncing) {
                        viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCING) }
                    }
                }
            }
            // A leftover SYNCED pill from the previous batch is hidden once new items become
            // pending. Any other status is kept as it is.
            viewModel._state.update {
                it.copy(
                    pendingSyncItemIds = itemIds,
                    syncPillStatus = if (currentStatus == SyncPillStatus.SYNCED) SyncPillStatus.HIDDEN else currentStatus
                )
            }
        } else if (count == 0) {
            viewModel.syncPillDelayJob?.cancel()
            // Only a visible SYNCING pill gets the success flash. If the grace-period job had not
            // yet shown it, the pill simply hides.
            if (currentStatus == SyncPillStatus.SYNCING && isOnline) {
                viewModel.syncSuccessDismissJob?.cancel()
                viewModel.syncSuccessDismissJob = viewModel.viewModelScope.launch {
                    viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.SYNCED) }
                    delay(FamilyDetailViewModel.SYNC_SUCCESS_DISPLAY_MS)
                    viewModel._state.update { it.copy(syncPillStatus = SyncPillStatus.HIDDEN) }
                }
                viewModel._state.update { it.copy(pendingSyncItemIds = itemIds) }
            } else if (currentStatus != SyncPillStatus.SYNCED) {
                viewModel.syncSuccessDismissJob?.cancel()
                viewModel._state.update {
                    it.copy(
                        pendingSyncItemIds = itemIds,
                        syncPillStatus = SyncPillStatus.HIDDEN
                    )
                }
            } else {
                // SYNCED is left in place so the running dismiss job can hide it after its display
                // time.
                viewModel._state.update { it.copy(pendingSyncItemIds = itemIds) }
            }
        }
    }
}
