/*
 * Effects of the create-family flow: open a family by its id, or show a toast message.
 */
package com.zallevan.fridgenotes.feature.createfamily

import com.zallevan.fridgenotes.core.ui.UiText

sealed interface CreateFamilyEffect {
    data class NavigateToFamily(val familyId: String) : CreateFamilyEffect
    data class ShowToast(val message: UiText) : CreateFamilyEffect
}
