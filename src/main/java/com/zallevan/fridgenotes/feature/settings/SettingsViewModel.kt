/*
 * Backs the settings screen by copying stored app settings into a StateFlow and turning user
 * intents into writes on AppSettings, with side calls for locale, push token and user profile.
 * Theme, language and notification changes reach state only when settingsFlow emits again, not
 * through direct updates. State and effects are separate streams: a StateFlow gives its latest
 * value to each new collector, while effects go through a channel and each one is delivered once.
 * Logging out clears the push token, then the session, then emits a navigation effect.
 */
package com.zallevan.fridgenotes.feature.settings

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.push.PushTokenManager
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.core.settings.AppLanguage
import com.zallevan.fridgenotes.core.settings.AppSettings
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.domain.repository.AuthRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val appSettings: AppSettings,
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager,
    private val pushTokenManager: PushTokenManager,
    // Optional; when absent the session is cleared through sessionManager
    private val authRepository: AuthRepository? = null,
) : ViewModel() {

    private val _state = MutableStateFlow(SettingsState())
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    /**
     * The buffer lets send in logOut return without waiting while no collector is active;
     * receiveAsFlow hands each effect to only one collector.
     */
    private val _effects = Channel<SettingsEffect>(Channel.BUFFERED)
    val effects = _effects.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime; each emission replaces the three stored fields
            // and keeps isLoading and error as they were.
            appSettings.settingsFlow.collect { settings ->
                _state.update {
                    it.copy(
                        themeMode = settings.themeMode,
                        language = settings.language,
                        notificationsEnabled = settings.notificationsEnabled,
                    )
                }
            }
        }
    }

    fun onIntent(intent: SettingsIntent) {
        when (intent) {
            is SettingsIntent.LoadSettings -> Unit
            is SettingsIntent.ChangeThemeMode -> setThemeMode(intent.mode)
            is SettingsIntent.ChangeLanguage -> setLanguage(intent.language)
            is SettingsIntent.ToggleNotifications -> toggleNotifications(intent.enabled)
            is SettingsIntent.LogOutClicked -> logOut()
            is SettingsIntent.DismissError -> _state.update { it.copy(error = null) }
        }
    }

    private fun setThemeMode(mode: ThemeMode) {
        viewModelScope.launch { appSettings.setThemeMode(mode) }
    }

    private fun setLanguage(language: AppLanguage) {
        viewModelScope.launch {
            // The choice is saved first, then applied, then sent to the backend; if updateMe
            // throws, the saved value and the applied locale stay in place.
            appSettings.setLanguage(language)
            // Apply immediately via AppCompat
            val localeList = LocaleListCompat.forLanguageTags(language.code)
            // language.code is parsed as comma-separated language tags and applied to the whole
            // app.
            AppCompatDelegate.setApplicationLocales(localeList)
            // Notify backend
            userRepository.updateMe(languagePreference = language.code)
        }
    }

    private fun toggleNotifications(enabled: Boolean) {
        viewModelScope.launch {
            appSettings.setNotificationsEnabled(enabled)
            // Runs only after the new preference is saved: disabling clears the push token and
            // enabling syncs the current one again.
            if (!enabled) {
                // Remove push token when notifications are disabled
                pushTokenManager.clearPushToken()
            } else {
                pushTokenManager.syncCurrentToken()
            }
        }
    }

    private fun logOut() {
        viewModelScope.launch {
            // If clearing the token throws, the coroutine stops before the session is cleared or
            // the navigation effect is sent.
            pushTokenManager.clearPushToken()
            if (authRepository != null) {
                authRepository.clearSession()
            } else {
                sessionManager.clearSession()
            }
            // Sent only after both clears have finished.
            _effects.send(SettingsEffect.NavigateToAuth)
        }
    }
}
