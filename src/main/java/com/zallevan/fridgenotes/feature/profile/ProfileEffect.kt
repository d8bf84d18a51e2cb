/*
 * These are one-off profile screen events: three navigation targets and a toast whose UiText is
 * resolved later.
 */
package com.zallevan.fridgenotes.feature.profile

import com.zallevan.fridgenotes.core.ui.UiText

sealed interface ProfileEffect {
    data object NavigateBack : ProfileEffect
    data object NavigateToAuth : ProfileEffect
    data object NavigateToSettings : ProfileEffect
    data class ShowToast(val message: UiText) : ProfileEffect
}
