/*
 * Declares a closed set of effect values: navigate back, navigate home, edit a family by its id,
 * or show a toast message.
 */
package com.zallevan.fridgenotes.feature.familyinfo

import com.zallevan.fridgenotes.core.ui.UiText

sealed interface FamilyInfoEffect {
    data object NavigateBack : FamilyInfoEffect
    data class NavigateToEditFamily(val familyId: String) : FamilyInfoEffect
    data class ShowToast(val message: UiText) : FamilyInfoEffect
    data object NavigateToHome : FamilyInfoEffect
}
