/*
 * Routes each settings effect to the matching navigation callback supplied by the caller, keeping
 * no state between calls.
 */
package com.zallevan.fridgenotes.feature.account

import com.zallevan.fridgenotes.feature.settings.SettingsEffect

fun handleSettingsEffect(
    effect: SettingsEffect,
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit
) {
    when (effect) {
        SettingsEffect.NavigateBack -> onNavigateBack()
        SettingsEffect.NavigateToAuth -> onNavigateToAuth()
    }
}
