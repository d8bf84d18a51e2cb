package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.User

/**
 * Screen state held as one immutable value; defaults mean an empty list, nothing loading and no
 * dialog open. Create and join keep loading and error fields separate from the list's own.
 */
data class FamilyListState(
    val families: List<Family> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val isCreateDialogOpen: Boolean = false,
    val isJoinDialogOpen: Boolean = false,
    val isJoinLoading: Boolean = false,
    val joinError: String? = null,
    val isCreateLoading: Boolean = false,
    val createError: String? = null,
    val unreadFamilyIds: Set<String> = emptySet(),
    val currentUser: User? = null,
    val familySummaries: Map<String, String> = emptyMap(),
    val familyMembers: Map<String, List<String>> = emptyMap(),
    val familyPreviewItems: Map<String, List<String>> = emptyMap(),
    val familyTotalCounts: Map<String, Int> = emptyMap(),
    val familyMemberNames: Map<String, String> = emptyMap(),
    val familyMemberDisplayNames: Map<String, List<String>> = emptyMap(),
)
