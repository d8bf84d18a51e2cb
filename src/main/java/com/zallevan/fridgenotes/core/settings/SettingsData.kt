/*
 * Snapshot of user settings; defaults are system theme, English, and notifications on.
 */
package com.zallevan.fridgenotes.core.settings

data class SettingsData(
    val themeMode: ThemeMode = ThemeMode.SYSTEM,
    val language: AppLanguage = AppLanguage.ENGLISH,
    val notificationsEnabled: Boolean = true,
)
