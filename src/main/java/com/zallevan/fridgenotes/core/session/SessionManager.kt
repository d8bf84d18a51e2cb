package com.zallevan.fridgenotes.core.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Manages the authenticated session state.
 *
 * Exposes the current auth token as a reactive [Flow] from a Jetpack DataStore `Preferences`.
 * When the token is `null`, the app is in the logged-out state.
 *
 * Write operations ([saveToken], [clearSession]) are `suspend` functions that perform
 * a DataStore transaction.
 */
interface SessionManager {

    /**
     * Reactive stream of the stored auth token.
     *
     * Emits `null` when no user is authenticated.
     */
    val tokenFlow: Flow<String?>

    /**
     * Reactive stream of the onboarding completion flag.
     *
     * Emits `false` by default (onboarding not yet shown).
     * Becomes `true` after the user finishes the onboarding flow.
     */
    val onboardingCompletedFlow: Flow<Boolean>

    /** One-shot event emitted when the current session has been revoked via [revokeSession]. */
    val sessionRevokedFlow: SharedFlow<Unit>

    /**
     * Persists [token] in the DataStore.
     *
     * @param token The auth token to store.
     */
    suspend fun saveToken(token: String)

    /**
     * Stores the onboarding completion flag in the DataStore.
     */
    suspend fun setOnboardingCompleted(completed: Boolean)

    /**
     * Removes the stored token and the onboarding flag, switching the app back to the
     * logged-out state.
     */
    suspend fun clearSession()

    /**
     * If a non-blank token is stored, clears the local session and emits on [sessionRevokedFlow].
     */
    suspend fun revokeSession()
}
