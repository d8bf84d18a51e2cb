/*
 * Sealed set of screen effects: an undo snackbar for an item, a toast message, back navigation, or
 * navigating to family info by id.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Item

sealed interface FamilyDetailEffect {
    data class ShowUndoSnackbar(
        val item: Item,
    ) : FamilyDetailEffect

    data class ShowToast(
        val message: String,
    ) : FamilyDetailEffect

    /**
     * Carries no data, so one shared instance serves every back navigation.
     */
    data object NavigateBack : FamilyDetailEffect

    data class NavigateToFamilyInfo(
        val familyId: String,
    ) : FamilyDetailEffect
}
