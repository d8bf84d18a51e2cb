/*
 * Sealed set of one-shot settings events, each routed to a navigation callback.
 */
package com.zallevan.fridgenotes.feature.settings

sealed interface SettingsEffect {
    data object NavigateBack : SettingsEffect
    data object NavigateToAuth : SettingsEffect
}
