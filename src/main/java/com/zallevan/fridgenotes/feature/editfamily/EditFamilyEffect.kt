/*
 * One-off events for the edit-family screen: show a toast message or navigate back.
 */
package com.zallevan.fridgenotes.feature.editfamily

import com.zallevan.fridgenotes.core.ui.UiText

sealed interface EditFamilyEffect {
    data class ShowToast(val message: UiText) : EditFamilyEffect
    data object NavigateBack : EditFamilyEffect
}
