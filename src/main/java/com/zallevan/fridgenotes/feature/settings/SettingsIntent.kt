/*
 * Sealed set of actions the settings screen sends for handling; the data classes carry the chosen
 * theme, language or notification state, and the objects carry nothing.
 */
package com.zallevan.fridgenotes.feature.settings

import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.ThemeMode

sealed interface SettingsIntent {
    data class ChangeThemeMode(val mode: ThemeMode) : SettingsIntent
    data class ChangeLanguage(val language: AppLanguage) : SettingsIntent
    data class ToggleNotifications(val enabled: Boolean) : SettingsIntent
    data object LogOutClicked : SettingsIntent
    data object LoadSettings : SettingsIntent
    data object DismissError : SettingsIntent
}
