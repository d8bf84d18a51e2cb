package com.zallevan.fridgenotes.core.push

import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.core.settings.AppSettings
import com.zallevan.fridgenotes.domain.repository.UserRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await

@Singleton
class PushTokenManagerImpl @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: SessionManager,
    private val appSettings: AppSettings,
) : PushTokenManager {

    /**
     * Where Firebase is not set up or gives no token (as under Robolectric), the failure comes back
     * as an Error and is logged; nothing is thrown to the caller.
     */
    override suspend fun syncCurrentToken(): Result<Unit> {
        if (!isSignedIn()) return Result.Error(NOT_SIGNED_IN)
        if (!notificationsEnabled()) return Result.Error(NOTIFICATIONS_OFF)
        val token = try {
            FirebaseMessaging.getInstance().token.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "No push token from Firebase: ${e.message}")
            return Result.Error(e.message ?: "No push token", e)
        }
        return syncToken(token)
    }

    override suspend fun syncToken(token: String): Result<Unit> {
        // Without a session the server cannot tell whose token it is; the token is sent again at
        // the next start after sign-in.
        if (!isSignedIn()) return Result.Error(NOT_SIGNED_IN)
        // While notifications are off the server keeps no token, as the account hub's switch left it.
        if (!notificationsEnabled()) return Result.Error(NOTIFICATIONS_OFF)
        return userRepository.updatePushToken(token)
    }

    override suspend fun clearPushToken(): Result<Unit> {
        if (!isSignedIn()) return Result.Error(NOT_SIGNED_IN)
        // The server's field takes a string, so an empty one stands for "no token".
        return userRepository.updatePushToken("")
    }

    private suspend fun isSignedIn(): Boolean = !sessionManager.tokenFlow.firstOrNull().isNullOrBlank()

    private suspend fun notificationsEnabled(): Boolean = appSettings.notificationsEnabledFlow.firstOrNull() ?: true

    private companion object {
        const val TAG = "PushTokenManager"
        const val NOT_SIGNED_IN = "Not signed in"
        const val NOTIFICATIONS_OFF = "Notifications are off"
    }
}
