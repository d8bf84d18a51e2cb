/*
 * Exposes app-wide UI state to the activity: the session-revoked signal, the theme mode and the
 * start destination. The destination is worked out once from the stored token and the intro flag,
 * and a non-blank stored token also starts a push token sync.
 */
package com.zallevan.fridgenotes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallevan.fridgenotes.core.push.PushTokenManager
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.core.settings.AppSettings
import com.zallevan.fridgenotes.core.settings.ThemeMode
import com.zallevan.fridgenotes.navigation.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    sessionManager: SessionManager,
    appSettings: AppSettings,
    private val pushTokenManager: PushTokenManager,
) : ViewModel() {

    val sessionRevokedFlow: SharedFlow<Unit> = sessionManager.sessionRevokedFlow
    /**
     * Holds SYSTEM until settings load; the upstream stays collected for 5 seconds after the last
     * subscriber leaves, so brief gaps such as rotation don't restart it.
     */
    val themeMode: StateFlow<ThemeMode> = appSettings.themeModeFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ThemeMode.SYSTEM)

    /**
     * Started eagerly so the check runs when the view model is created; stays Loading until its
     * single Ready emission.
     */
    val initialNavState: StateFlow<InitialNavState> = flow {
        val token             = sessionManager.tokenFlow.firstOrNull()
        val hasSeenIntro      = appSettings.hasSeenIntroOnboardingFlow.firstOrNull() ?: false
        val dest = when {
            !token.isNullOrBlank() -> {
                viewModelScope.launch { pushTokenManager.syncCurrentToken() }
                Screen.FamilyList.route
            }
            !hasSeenIntro          -> Screen.SplashOpening.route
            else                   -> Screen.Auth.route
        }
        emit(InitialNavState.Ready(dest))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, InitialNavState.Loading)
}
