/*
 * Keeps the session token and onboarding flag in a Preferences DataStore and exposes both as flows
 * that re-emit on every DataStore change. Writes run as DataStore edit transactions. revokeSession
 * reads the current token, clears both keys, and then signals sessionRevokedFlow so collectors can
 * react to a forced logout.
 */
package com.zallevan.fridgenotes.core.session

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Implementation of [SessionManager] backed by a Jetpack DataStore `Preferences`.
 */
@Singleton
class SessionManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : SessionManager {

    internal val tokenKey = stringPreferencesKey("auth_token")
    internal val onboardingCompletedKey = booleanPreferencesKey("onboarding_completed")
    /**
     * One extra buffer slot lets a single emit proceed without waiting for a slow collector; with
     * no collectors, the event is dropped.
     */
    private val _sessionRevokedFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override val sessionRevokedFlow: SharedFlow<Unit> = _sessionRevokedFlow.asSharedFlow()

    override val tokenFlow: Flow<String?> = context.dataStore.data
        .map { preferences -> preferences[tokenKey] }

    /**
     * A missing key reads as false, so a fresh install or a cleared session reports onboarding as
     * not done.
     */
    override val onboardingCompletedFlow: Flow<Boolean> = context.dataStore.data
        .map { preferences -> preferences[onboardingCompletedKey] ?: false }

    override suspend fun saveToken(token: String) {
        context.dataStore.edit { preferences ->
            preferences[tokenKey] = token
        }
    }

    override suspend fun setOnboardingCompleted(completed: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[onboardingCompletedKey] = completed
        }
    }

    override suspend fun clearSession() {
        context.dataStore.edit { preferences ->
            preferences.remove(tokenKey)
            preferences.remove(onboardingCompletedKey)
        }
    }

    override suspend fun revokeSession() {
        // Takes only the first emission, which is the current stored value.
        val token = tokenFlow.firstOrNull()
        // Null, empty or whitespace-only tokens count as logged out, so no revocation event fires.
        if (token.isNullOrBlank()) {
            return
        }
        clearSession()
        // Emits only after the clearing edit returns, so collectors observe an already-cleared
        // store.
        _sessionRevokedFlow.emit(Unit)
    }
}
