package com.zallevan.fridgenotes.feature.settings

// Routes each one-shot settings effect to the matching navigation callback.
internal fun settingsScreenEffectCollector(
    onNavigateBack: () -> Unit,
    onNavigateToAuth: () -> Unit,
): suspend (SettingsEffect) -> Unit = { effect ->
    when (effect) {
        // This branch list must cover every SettingsEffect, so adding a new effect requires a
        // branch here.
        SettingsEffect.NavigateBack ->
            onNavigateBack()

        SettingsEffect.NavigateToAuth ->
            onNavigateToAuth()
    }
}
