/*
 * Keeps the app's theme, language, notification and intro-onboarding preferences in the
 * settingsDataStore preferences store and exposes them as flows. Each stored snapshot is mapped to
 * SettingsData, with defaults for missing or unreadable values. The per-field flows derive from
 * settingsFlow, except the onboarding flag, which reads the store directly because SettingsData
 * has no field for it. Each setter writes one key in a single edit transaction.
 */
package com.zallevan.fridgenotes.core.settings

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Implementation of [AppSettings] using Jetpack DataStore Preferences.
 * The data is persisted, and restored automatically when the app starts.
 */
@Singleton
class AppSettingsImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : AppSettings {

    /**
     * These key names are the on-disk identifiers, so renaming one makes saved values fall back to
     * their defaults.
     */
    private val themeModeKey = stringPreferencesKey("theme_mode")
    private val languageKey = stringPreferencesKey("language")
    private val notificationsEnabledKey = booleanPreferencesKey("notifications_enabled")
    private val hasSeenIntroKey = booleanPreferencesKey("has_seen_intro_onboarding")

    /**
     * A stored theme string that matches no ThemeMode constant is caught by runCatching and
     * becomes SYSTEM. An unset language reaches fromCode as null, and an unset notifications flag
     * reads as true.
     */
    override val settingsFlow: Flow<SettingsData> = context.settingsDataStore.data.map { preferences ->
        SettingsData(
            themeMode = preferences[themeModeKey]
                ?.let { runCatching { ThemeMode.valueOf(it) }.getOrNull() }
                ?: ThemeMode.SYSTEM,
            language = AppLanguage.fromCode(preferences[languageKey]),
            notificationsEnabled = preferences[notificationsEnabledKey] ?: true,
        )
    }

    override val themeModeFlow: Flow<ThemeMode> = settingsFlow.map { it.themeMode }
    override val languageFlow: Flow<AppLanguage> = settingsFlow.map { it.language }
    override val notificationsEnabledFlow: Flow<Boolean> = settingsFlow.map { it.notificationsEnabled }
    override val hasSeenIntroOnboardingFlow: Flow<Boolean> = context.settingsDataStore.data.map { preferences ->
        preferences[hasSeenIntroKey] ?: false
    }

    override suspend fun setThemeMode(mode: ThemeMode) {
        context.settingsDataStore.edit { preferences ->
            preferences[themeModeKey] = mode.name
        }
    }

    override suspend fun setLanguage(language: AppLanguage) {
        context.settingsDataStore.edit { preferences ->
            preferences[languageKey] = language.code
        }
    }

    override suspend fun setNotificationsEnabled(enabled: Boolean) {
        context.settingsDataStore.edit { preferences ->
            preferences[notificationsEnabledKey] = enabled
        }
    }

    override suspend fun setHasSeenIntroOnboarding(hasSeen: Boolean) {
        context.settingsDataStore.edit { preferences ->
            preferences[hasSeenIntroKey] = hasSeen
        }
    }
}
