/*
 * Immutable snapshot of the settings screen, holding theme, language and notification choices plus
 * loading and error flags.
 */
package com.zallevan.fridgenotes.feature.settings

import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.ThemeMode

data class SettingsState(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val language: AppLanguage = AppLanguage.ENGLISH,
    val notificationsEnabled: Boolean = true,
    val isLoading: Boolean = false,
    val error: String? = null,
)
