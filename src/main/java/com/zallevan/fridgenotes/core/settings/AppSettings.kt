/*
 * Exposes each app preference as a Flow to observe, paired with a suspend setter to change it;
 * settingsFlow carries theme, language and notification state together as one SettingsData.
 */
package com.zallevan.fridgenotes.core.settings

import kotlinx.coroutines.flow.Flow

interface AppSettings {
    val hasSeenIntroOnboardingFlow: Flow<Boolean>
    val themeModeFlow: Flow<ThemeMode>
    val languageFlow: Flow<AppLanguage>
    val notificationsEnabledFlow: Flow<Boolean>
    val settingsFlow: Flow<SettingsData>

    suspend fun setHasSeenIntroOnboarding(hasSeen: Boolean)
    suspend fun setThemeMode(mode: ThemeMode)
    suspend fun setLanguage(language: AppLanguage)
    suspend fun setNotificationsEnabled(enabled: Boolean)
}
