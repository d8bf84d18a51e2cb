/*
 * Holds one family's detail screen state, with defaults for an empty, online screen that is not
 * loading, before any data arrives.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.Item
import com.zallevan.fridgenotes.ui.components.SyncPillStatus

/**
 * Every property is a val, so each change builds a new instance, usually with copy; the two
 * pending-id sets ignore duplicate ids.
 */
data class FamilyDetailState(
    val familyId:          String               = "",
    val family:            Family?              = null,
    val activeItems:       List<Item>           = emptyList(),
    val doneItems:         List<Item>           = emptyList(),
    val isDoneExpanded:    Boolean              = true,
    val showClearDoneDialog: Boolean            = false,
    val inputText:         String               = "",
    val pendingDeletedItemIds: Set<String>      = emptySet(),
    val pendingSyncItemIds: Set<String>         = emptySet(),
    val isOnline:          Boolean              = true,
    val syncPillStatus:    SyncPillStatus       = SyncPillStatus.HIDDEN,
    val activeRibbon:      HouseholdActivity?    = null,
    val editingItem:       Item?                = null,
    val isLoading:         Boolean              = false,
    val isSubmitting:      Boolean              = false,
    val errorMessage:      String?              = null,
)
